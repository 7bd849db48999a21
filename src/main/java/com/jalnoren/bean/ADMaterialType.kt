package com.jalnoren.bean

/** What a splash material shows: an image or GIF, with or without audio, or a video. */
enum class ADMaterialType {
    IMAGE, GIF, IMAGE_AND_AUDIO, GIF_AND_AUDIO, VIDEO
}
