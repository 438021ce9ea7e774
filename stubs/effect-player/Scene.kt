// Stand-in for the native effect player's scene types (see EffectPlayer.kt), named by the scene
// proxies of the tree. Types only: without the native library no scene is ever made.
package com.fenriro.sdk.scene

interface Layer

interface Image

interface Camera

interface Entity

interface Component

interface AssetManager

enum class ComponentType

enum class TriggerType

enum class TriggerStatusType
