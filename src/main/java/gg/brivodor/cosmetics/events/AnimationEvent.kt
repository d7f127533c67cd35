package gg.brivodor.cosmetics.events

/** One entry of an animation file's "triggers": when [type] happens, the animation [name] plays. */
data class AnimationEvent(val type: String, val name: String)
