/*
 * Its only view is a TextView built in code that fills the window and shows a fixed message.
 */
package com.syviro.king

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Opened by the kill switch: tells the user that the app has moved. */
class MovedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // gravity centres the text inside the view, which fills the window as the content view.
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = "La aplicación se ha mudado. Descarga la nueva versión."
        })
    }
}
