package com.fenriro.sdk.effects.ve.equalizer

/**
 * The voice effects of the music editor. Each is an audio filter graph applied to the voice track;
 * the pitch changes keep the track's length (the tempo is set back after the rate change).
 */
class BaritoneEqualizerEffect : BaseEqualizerEffect() {
    override val filterGraph: String = "asetrate=44100*0.8,aresample=44100,atempo=1.25"
}

class EchoEqualizerEffect : BaseEqualizerEffect() {
    override val filterGraph: String = "aecho=0.8:0.88:60:0.4"
}

class ElfEqualizerEffect : BaseEqualizerEffect() {
    override val filterGraph: String = "asetrate=44100*1.25,aresample=44100,atempo=0.8"
}

class GiantEqualizerEffect : BaseEqualizerEffect() {
    override val filterGraph: String = "asetrate=44100*0.6,aresample=44100,atempo=1.6667"
}

class RobotEqualizerEffect : BaseEqualizerEffect() {
    override val filterGraph: String =
        "afftfilt=real='hypot(re,im)*sin(0)':imag='hypot(re,im)*cos(0)':win_size=512:overlap=0.75"
}

class SquirrelEqualizerEffect : BaseEqualizerEffect() {
    override val filterGraph: String = "asetrate=44100*1.6,aresample=44100,atempo=0.625"
}

class VibratoEqualizerEffect : BaseEqualizerEffect() {
    override val filterGraph: String = "vibrato=f=7:d=0.5"
}
