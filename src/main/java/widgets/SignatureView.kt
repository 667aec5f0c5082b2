/*
 * Collects all touches into one Path, draws it in black on each redraw, and marks the pad signed
 * at the first move or lift, calling onSigned only that one time. saveTo draws the same path onto
 * a white bitmap of the view's size and writes it out as a PNG.
 */
package widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.io.File

/** A pad the patient signs on with a finger; the strokes are saved as a PNG. */
class SignatureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val path = Path()
    private val paint = Paint().apply {
        color = Color.BLACK; style = Paint.Style.STROKE; strokeWidth = 4f; isAntiAlias = true
    }
    var isSigned = false
        private set
    var onSigned: (() -> Unit)? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // A down only starts a new stroke in the shared path; a plain tap still counts as
            // signed, because its ACTION_UP draws a line to the same point.
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                path.lineTo(event.x, event.y)
                if (!isSigned) {
                    isSigned = true
                    onSigned?.invoke()
                }
            }
        }
        invalidate()
        // Returning true claims the gesture, so the move and up events of the gesture are also
        // delivered here.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    /** Writes the signature to file as a PNG and gives the file back. */
    fun saveTo(file: File): File {
        // Before layout the view's size is zero; the floor of one pixel keeps createBitmap from
        // rejecting a zero width or height.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // The bitmap starts transparent, so it is filled with white first; otherwise the PNG would
        // keep a transparent background behind the black strokes.
        Canvas(bitmap).apply { drawColor(Color.WHITE); drawPath(path, paint) }
        // use closes the stream even if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
