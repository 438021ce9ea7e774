package tooltip

import app.bridge.flow.u_2
import state.ColorState

class PaddingState(backgroundColor: Long,  startPadding: Float,  topPadding: Float,  endPadding: Float,  shape: e1.x0, bottomPadding: Float,  minHeight: Float, ) {
     /**
      * Each constructor argument gets its own holder, so one value can be replaced without
      * touching the others.
      */
     @JvmField val backgroundColor = ColorState.colorStateOf(backgroundColor)
     @JvmField val startPadding = u_2.g(r3.d_2(startPadding))
     @JvmField val topPadding = u_2.g(r3.d_2(topPadding))
     @JvmField val endPadding = u_2.g(r3.d_2(endPadding))
     @JvmField val shape = u_2.g(shape)
     @JvmField val bottomPadding = u_2.g(r3.d_2(bottomPadding))
     @JvmField val minHeight = u_2.g(r3.d_2(minHeight))

     /**
      * These getters cast the holder value back to r3.d_2, so storing any other type there throws
      * ClassCastException.
      */
     val StartPadding: Float
        get() = (startPadding.value as r3.d_2).a

     val EndPadding: Float
        get() = (endPadding.value as r3.d_2).a

     val TopPadding: Float
        get() = (topPadding.value as r3.d_2).a
     }
