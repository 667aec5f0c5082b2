package com.lanrono.blinkandroid

/** View ids and styleable attributes under the names the views use (the app's R classes). */
typealias ViewIds = R.id

typealias StyleableAttrs = R.styleable
