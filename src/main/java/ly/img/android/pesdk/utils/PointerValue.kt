package ly.img.android.pesdk.utils

/** A value that a function hands back to its caller through a parameter. */
class PointerValue<T>(var value: T?)
