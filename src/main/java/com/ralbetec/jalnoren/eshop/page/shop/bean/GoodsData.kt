/*
 * Wraps one shop goods item for grid display and carries the raw fields plus a mutable GoodsDetail
 * (fieldData) from which most shown values come. Type code, display title and type label are
 * derived from fieldData and the top-banner flag, and all four route builders pass them to
 * PageRouter. markTag text picks a TagType, and the price fields give the discount text and flags.
 * Parcelling keeps only fieldData, as Gson JSON, so constructor fields, topBanner and the group
 * name and id return as defaults after a round trip. topBanner and the group setters must run
 * before building routes or paths, since both read them.
 */
package com.ralbetec.jalnoren.eshop.page.shop.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.bean.PageRouter
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridItemSize
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.roundToInt
import kotlin.text.isBlank

/**
 * 商品数据
 */
class GoodsData(
    private val areaDataID: Int = 0,
    private val dataCode: String = "",
    private val id: String = "",
    private val refDataCode: String = "",
    private val refID: String = "",
    private val title: String = "",
    private val picUrl: String = "",
    private val markTag: String = "",
    private val sortIndex: Int = 0,
    private val publicDate: Long = 0L,
    private var fieldData: GoodsDetail = GoodsDetail()

) : GridItemSize, Parcelable {
// -----------------------------------------------------------------------------------------------
// 区域0：枚举
// -----------------------------------------------------------------------------------------------

    enum class TagType(
        private val key: String,
        inlandIconRes: Int = 0,
        overseasIconRes: Int = 0
    ) {
        /**
         * Each key is matched as a substring of markTag by getTagType; DISCOUNT and
         * LIMITED_TIME_FREE share the same key text, so getTagType never returns
         * LIMITED_TIME_FREE.
         */
        DISCOUNT("限时打折"),
        REMOTE_TAG("纯标签图"),
        NEW("新", R.drawable.eshop_inland_tag_new, R.drawable.eshop_overseas_tag_new),
        HOT("热", R.drawable.eshop_inland_tag_hot, R.drawable.eshop_overseas_tag_hot),
        LIMITED_TIME_FREE(
            "限时打折", R.drawable.eshop_inland_tag_limited_time_free,
            R.drawable.eshop_overseas_tag_limited_time_free
        )
        ;

        /**
         * Drawable ids default to 0 for entries built without icons, such as DISCOUNT and
         * REMOTE_TAG.
         */
        val iconInland: Int = inlandIconRes
        val iconOverseas: Int = overseasIconRes

        fun getKey() = key

    }

// -----------------------------------------------------------------------------------------------
// 区域1：Parcel 构造函数与 companion object
// -----------------------------------------------------------------------------------------------

    /**
     * 只从 Parcel 中还原 fieldData，其余字段取默认值
     */
    constructor(parcel: Parcel) : this() {
        // Runs after this() has set every field to its default, replacing only the default
        // GoodsDetail with the one read from the parcel.
        readDetail(parcel)
    }

    /**
     * Naming the companion CREATOR gives the static field that the Android Parcelable machinery
     * looks up when rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<GoodsData> {
        override fun createFromParcel(parcel: Parcel) = GoodsData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<GoodsData>(size)

    }

// -----------------------------------------------------------------------------------------------
// 区域2：变量
// -----------------------------------------------------------------------------------------------

    private var topBanner = false
    /**
     * These and topBanner are set through setters after construction and are left out of equals,
     * hashCode, toString and the parcel.
     */
    private var groupName: String = ""
    private var groupId: String = ""

// -----------------------------------------------------------------------------------------------
// 区域4：构建路由对象
// -----------------------------------------------------------------------------------------------
    /**
     * 构建点开页面后 此商品的路由
     */
    fun buildPageRoute(pageCode: String): PageRouter =
        PageRouter.pageRoute(
            getType(),
            getDisplayTitle(),
            getTypeLabel(),
            pageCode
        )

    /**
     * 构建浮层等选择项的路由
     */
    fun buildSelectRoute(selectStyle: String): PageRouter = PageRouter.selectRoute(
        getType(),
        getDisplayTitle(),
        getTypeLabel(),
        selectStyle
    )

    /**
     * 构建详情页的路由
     */
    fun buildDetailRoute(): PageRouter =
        PageRouter.detailRoute(
            getType(),
            getDisplayTitle(),
            getTypeLabel()
        )

    /**
     * 构建选择动作的路由
     */
    fun buildActionRoute(selectAction: String = ""): PageRouter =
        PageRouter.actionRoute(
            getType(),
            getDisplayTitle(),
            selectAction
        )
// -----------------------------------------------------------------------------------------------
// 区域5：不包含 override 修饰的函数
// -----------------------------------------------------------------------------------------------
    /**
     * 详情页 footer 文案
     */
    fun getDetailFooter(): String = fieldData.tag + " " + fieldData.price

    /**
     * 详情页 header 文案
     */
    fun getDetailHeader(): String = fieldData.tag + "  " + fieldData.originPrice

    /**
     * 第一角标展示文案
     */
    fun getDiscountText(isPercent: Boolean): String {
        // Sale price over original price, e.g. 15 / 20 = 0.75; above 1 is clamped to 0.99 and
        // below 0 to 0.
        var discount = getDiscountRatio()
        if (discount > 1) discount = 0.99f // 无折扣处理
        else if (discount < 0) discount = 0.0f // 无折扣处理
        val rate = if (isPercent) 100f else 10f
        // Truncates rather than rounds: 0.75 gives "75" in percent mode and "7" in tenths mode,
        // and a clamped 0.99 gives "99" or "9".
        return (discount * rate).toInt().toString()
    }

    /**
     * 判断标签类型（纯标签图 打折 新 热）
     */
    fun getTagType(): TagType? {
        // Order decides ties: a markTag holding several keys resolves to the first match,
        // REMOTE_TAG before DISCOUNT before NEW before HOT.
        return when {
            markTag.contains(TagType.REMOTE_TAG.getKey()) -> {
                TagType.REMOTE_TAG
            }
            markTag.contains(TagType.DISCOUNT.getKey()) -> {
                TagType.DISCOUNT
            }
            markTag.contains(TagType.NEW.getKey()) -> {
                TagType.NEW
            }
            markTag.contains(TagType.HOT.getKey()) -> {
                TagType.HOT
            }
            else -> null
        }
    }

    /**
     * 获取商品分区
     */
    fun getGroupLabel() = if (topBanner) "大banner" else groupName

    /**
     * 返回 商品 位置路径
     */
    fun getLocationPath(): String =
        if (topBanner) "大banner_" + getDisplayTitle() + "/" + getType() else groupName + "/" + groupId + "_" + getDisplayTitle() + "/" + getType()

    /**
     * 如果 fieldData 的 dataCode 为空 返回 title
     */
    fun getDisplayTitle(): String {
        // A blank or whitespace-only fieldData.dataCode falls back to the constructor title.
        return when {
            fieldData.dataCode.isBlank() -> title
            else -> fieldData.dataCode
        }
    }

    fun getPicUrlAlt(): String {
        return picUrl
    }

    fun getRefIdAlt(): String {
        return refID
    }

    /**
     * Removes the numeric run found by extractDigits, e.g. "¥12.50" loses "12.50" and leaves "¥".
     */
    fun stripPriceNumber(price: String): String {
        return price.replace(extractDigits(price), "")
    }

    fun getPublicDateAlt(): Long {
        return publicDate
    }

    /**
     * 此商品 是折扣商品
     */
    fun isDiscount() = getTagType() == TagType.DISCOUNT

    /**
     * 此商品 是远程标签
     */
    fun isRemoteTag() = getTagType() == TagType.REMOTE_TAG

    /**
     * 此商品 是否是宽屏商品
     */
    fun isWideLayout() = fieldData.typeCode == "3" || fieldData.typeCode == "4" || fieldData.typeCode == "5"

    /**
     * 此商品 是否展示折扣：折扣标签或纯标签图，且原价高于售价
     */
    fun isDiscounted() =
        (getTagType() == TagType.DISCOUNT || getTagType() == TagType.REMOTE_TAG) && hasDiscount()

    /**
     * 此商品 是全屏商品
     */
    fun isFullScreen() = fieldData.typeCode == "4"

    /**
     * 原价高于售价
     */
    fun hasDiscount() =
        fieldData.originPriceValue > fieldData.salePrice

    /**
     * 原价高于售价时展示原价
     */
    fun isShowOriginPrice() = hasDiscount()

    /**
     * topBanner overrides the type code; any code outside "1".."5" maps to the detail-purchase
     * label.
     */
    private fun getTypeLabel(): String {
        return if (topBanner) "顶部大Banner" else when (fieldData.typeCode) {
            "1" -> "小图"
            "2" -> "竖屏"
            "3" -> "横图"
            "4" -> "通屏"
            "5" -> "大图"
            else -> "详情页购买"
        }
    }

    /**
     * The parcel must hold exactly the string that writeToParcel wrote, read in the same order.
     */
    private fun readDetail(parcel: Parcel) {
        val detailJson = parcel.readString()
        fieldData = Gson().fromJson(detailJson, GoodsDetail::class.java)
    }

    /**
     * Used by getDiscountText; setFormattedPrice does the same division inline.
     */
    private fun getDiscountRatio() = fieldData.salePrice / fieldData.originPriceValue

    private fun extractDigits(number: String): String {
        var ret = number
        try {
            val result = StringBuffer()
            // Greedy and "." matches any character, so one match runs from the first digit to the
            // last digit; "¥12.50" yields "12.50" and "¥5" yields "5".
            val pattern = Pattern.compile("\\d+(.+\\d+)?")
            val matcher = pattern.matcher(number)
            while (matcher.find()) {
                result.append(matcher.group())
            }
            ret = result.toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ret
    }

// -----------------------------------------------------------------------------------------------
// 区域6：override 修饰的函数
// -----------------------------------------------------------------------------------------------

    /**
     * 高度
     */
    override fun getHeight(): Int {
        // Grid span in rows: codes "2" and "5" take two rows, "4" reports 0, and all others one.
        return when (fieldData.typeCode) {
            "1", "3" -> 1
            "2", "5" -> 2
            "4" -> 0
            else -> 1
        }
    }

    /**
     * 宽度
     */
    override fun getWidth(): Int {
        // Grid span in columns: "3" and "5" take two columns, so "5" fills 2x2 and "3" fills 2x1.
        return when (fieldData.typeCode) {
            "1", "2", "4" -> 1
            "3", "5" -> 2
            else -> 1
        }
    }

// -----------------------------------------------------------------------------------------------
// 区域7：class便捷方法(getter、setter，Parcel 等)
// -----------------------------------------------------------------------------------------------

    fun getDetail() = this.fieldData

    /**
     * Several getters below come in pairs that return the same field.
     */
    fun getAreaDataId() = this.areaDataID

    fun getAreaDataIdAlt() = this.areaDataID

    fun getDataCode() = this.dataCode

    fun getDataCodeAlt() = this.dataCode

    fun getId() = this.id

    fun getIdValue() = this.id

    fun getRefId() = this.refID

    fun getRefDataCode() = this.refDataCode

    fun getRefDataCodeAlt() = this.refDataCode

    fun getPicUrl() = this.picUrl

    fun getPicUrlView() = this.picUrl

    fun getPublicDate() = this.publicDate

    fun getDetailPrice() = fieldData.detailPrice

    fun getDetailText() = fieldData.detailText

    fun getFieldData() = this.fieldData

    fun getMarkTag() = this.markTag

    fun getTitle() = this.title

    fun getTitleCopy() = this.title

    /**
     * Prefers fieldData.typeId and falls back to the area id as text, e.g. blank typeId with
     * areaDataID 12 gives "12".
     */
    fun getType() = this.fieldData.typeId.ifBlank { this.areaDataID.toString() }

    fun getDetailSubtitle() = fieldData.detailSummary

    fun getDetailSummary() = fieldData.detailFooter

    fun getMarkTagRaw() = this.markTag

    fun getSortIndex() = this.sortIndex

    fun getSortOrder() = this.sortIndex

    /**
     * The default fieldData argument is the same GoodsDetail instance, so the copy shares it and
     * later setters that change fieldData show through both objects.
     */
    fun copy(
        areaDataID: Int = this.areaDataID,
        dataCode: String = this.dataCode,
        id: String = this.id,
        refDataCode: String = this.refDataCode,
        refID: String = this.refID,
        title: String = this.title,
        picUrl: String = this.picUrl,
        markTag: String = this.markTag,
        sortIndex: Int = this.sortIndex,
        publicDate: Long = this.publicDate,
        fieldData: GoodsDetail = this.fieldData
    ): GoodsData = GoodsData(
        areaDataID, dataCode, id, refDataCode, refID, title, picUrl, markTag, sortIndex, publicDate, fieldData
    )

    /**
     * Replaces the detail object; the setters below instead change fields of the current one in
     * place.
     */
    fun setFieldData(fieldData: GoodsDetail) {
        this.fieldData = fieldData
    }

    /**
     * Treats price as a value scaled by one million and works back to the original price through
     * the sale/origin ratio.
     */
    fun setFormattedPrice(price: Long) {
        try {
            // Example: price 4,500,000 with sale/origin 0.6 gives 7,500,000, which becomes 7.5
            // after scaling.
            val refPrice = price / (fieldData.salePrice / fieldData.originPriceValue)
            // Whole numbers print with no decimals ("6"); others get two decimals, so 7.5 becomes
            // "7.50".
            fieldData.originPrice =
                (refPrice / 1000000).let { if (it.roundToInt() - it == 0f) "%.0f".format(Locale.CHINESE, it) else "%.2f".format(Locale.CHINESE, it) }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun setGroupId(groupId: String) {
        this.groupId = groupId
    }

    fun setGroupName(groupName: String) {
        this.groupName = groupName
    }

    fun setOriginPrice(originPrice: String) {
        fieldData.originPrice = originPrice
    }

    fun setPrice(price: String) {
        fieldData.price = price
    }

    fun setTag(tag: String) {
        fieldData.tag = tag
    }

    /**
     * Writes the detail title, not the constructor title that getTitle and getDisplayTitle read.
     */
    fun setTitle(title: String) {
        fieldData.title = title
    }

    fun setTopBanner(state: Boolean) {
        topBanner = state
    }

    /**
     * Only fieldData is written, as one JSON string; flags is not used.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(fieldData))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Combines the same eleven constructor fields that equals compares, with the 31-multiplier
     * pattern, keeping the two consistent.
     */
    override fun hashCode(): Int {
        var result = areaDataID
        result = 31 * result + dataCode.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + refDataCode.hashCode()
        result = 31 * result + refID.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + picUrl.hashCode()
        result = 31 * result + markTag.hashCode()
        result = 31 * result + sortIndex
        result = 31 * result + publicDate.hashCode()
        result = 31 * result + fieldData.hashCode()
        return result
    }

    /**
     * Two items with equal constructor fields are equal even when topBanner, group name or group
     * id differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoodsData) return false

        if (areaDataID != other.areaDataID) return false
        if (dataCode != other.dataCode) return false
        if (id != other.id) return false
        if (refDataCode != other.refDataCode) return false
        if (refID != other.refID) return false
        if (title != other.title) return false
        if (picUrl != other.picUrl) return false
        if (markTag != other.markTag) return false
        if (sortIndex != other.sortIndex) return false
        if (publicDate != other.publicDate) return false
        if (fieldData != other.fieldData) return false

        return true
    }

    /**
     * Lists constructor fields only, so the banner flag and group data never appear here.
     */
    override fun toString(): String {
        return "GoodsData(areaDataID=$areaDataID, dataCode=$dataCode, id=$id, refDataCode=$refDataCode, refID=$refID, title=$title, picUrl=$picUrl, markTag=$markTag, sortIndex=$sortIndex, publicDate=$publicDate, fieldData=$fieldData)"
    }
}
