package com.elletra.comicmodule.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the comic list: type 0 is a page whose image is at [url], type -1 an ad row whose
 * [name] is the comma-separated order of the ads to show ("1" BeiZi, "2" LinKe).
 */
data class ComicPreviewBean(
    override val itemType: Int,
    var url: String = "",
    var name: String = "",
) : MultiItemEntity
