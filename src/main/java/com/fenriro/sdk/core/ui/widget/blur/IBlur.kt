package com.fenriro.sdk.core.ui.widget.blur

/**
 * The editor's blur, as the SDK's Koin list binds it: a factory, so each request gets its own
 * (`veui.di.BlurDefinition`). No screen of the tree asks it for a blur yet.
 */
interface IBlur
