package com.lanrono.blinkandroid.core.exceptions

/**
 * The surveys response holds a question the app cannot read (the response failed to parse).
 */
class InvalidSurveyQuestionTypeException : RuntimeException("Invalid survey question type")
