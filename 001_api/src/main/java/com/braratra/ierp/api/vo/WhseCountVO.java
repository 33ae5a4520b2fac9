/*
 * Holds one warehouse's summary as a mutable bean: identifying strings, an inventory kind code,
 * three BigDecimal totals, lists of detail rows, pictures and users, and a 1/0 visibility flag.
 * Each field is reached through its plain getter and setter, and equals, hashCode and toString all
 * read the fields through those getters rather than directly. Equality and hashing cover all
 * thirteen fields declared here in the same order, so two instances built from the same values
 * match, while state held by BaseVo is not consulted. Because nothing is final, changing any field
 * after the object is placed in a hash-based collection changes its hash code.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>仓库统计表</p>
 *
 */
public class WhseCountVO extends BaseVo{
    /**
     * 唯一id
     */
    private String whseId ;
    /**
     * 仓库代码
     */
    private String whseNumber;
    /**
     * 仓库名称
     */
    private String whseName;
    /**
     * 库存分类
     */
    private Integer inventoryKind;
    /**
     * 总件数
     */
    private BigDecimal pieceGoods;
    /**
     * 总重量
     */
    private BigDecimal weight;
    /**
     * 总金额
     */
    private BigDecimal money;
    /**
     * 仓库位置
     */
    private String whseLocation;
    /**
     * 仓库负责人
     */
    private String whseHeader;
    //仓库明细表集合
    private List<WhseProductReVo> particularsVO;

    /**
     * The picture list and the two visibility fields below carry ApiModelProperty annotations, so
     * they appear with descriptions in the generated Swagger model; the earlier fields carry none.
     */
    @ApiModelProperty("图片集合")
    private List<PictureVo> pictureVos;
    /**
     * 是否所有人可见 1:是，0：否
     */
    @ApiModelProperty("是否所有人可见,1:是，0：否")
    private Integer visible;
    /**
     * 可见的人
     */
    @ApiModelProperty("可见的人")
    private List<UserJwtVo> isVisible;

    public String getWhseId() {
        return whseId;
    }

    public String getWhseNumber() {
        return whseNumber;
    }

    public String getWhseName() {
        return whseName;
    }

    public Integer getInventoryKind() {
        return inventoryKind;
    }

    public BigDecimal getPieceGoods() {
        return pieceGoods;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public String getWhseLocation() {
        return whseLocation;
    }

    public String getWhseHeader() {
        return whseHeader;
    }

    /**
     * Returns the stored list reference itself, so adding or removing rows through the result
     * changes this object's contents and its hash code.
     */
    public List<WhseProductReVo> getParticularsVO() {
        return particularsVO;
    }

    public List<PictureVo> getPictureVos() {
        return pictureVos;
    }

    public Integer getVisible() {
        return visible;
    }

    public List<UserJwtVo> getIsVisible() {
        return isVisible;
    }

    public void setWhseId(String whseId) {
        this.whseId = whseId;
    }

    public void setWhseNumber(String whseNumber) {
        this.whseNumber = whseNumber;
    }

    public void setWhseName(String whseName) {
        this.whseName = whseName;
    }

    public void setInventoryKind(Integer inventoryKind) {
        this.inventoryKind = inventoryKind;
    }

    public void setPieceGoods(BigDecimal pieceGoods) {
        this.pieceGoods = pieceGoods;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public void setWhseLocation(String whseLocation) {
        this.whseLocation = whseLocation;
    }

    public void setWhseHeader(String whseHeader) {
        this.whseHeader = whseHeader;
    }

    /**
     * Stores the caller's list as is; later changes the caller makes to that list show up here,
     * and a null list is accepted and equals only another null list.
     */
    public void setParticularsVO(List<WhseProductReVo> particularsVO) {
        this.particularsVO = particularsVO;
    }

    public void setPictureVos(List<PictureVo> pictureVos) {
        this.pictureVos = pictureVos;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }

    public void setIsVisible(List<UserJwtVo> isVisible) {
        this.isVisible = isVisible;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal without comparing any field.
        if (o == this) return true;
        if (!(o instanceof WhseCountVO)) return false;
        WhseCountVO other = (WhseCountVO) o;
        // Asks the other object whether it accepts this type; a subclass that overrides canEqual
        // to demand its own type makes the comparison fail in both directions, keeping equals
        // symmetric.
        if (!other.canEqual(this)) return false;
        Object this$inventoryKind = this.getInventoryKind();
        Object other$inventoryKind = other.getInventoryKind();
        // Each field check treats two nulls as equal and a null against a non-null as unequal; the
        // two Integer codes are compared first, then the strings, totals and lists.
        if (this$inventoryKind == null ? other$inventoryKind != null : !this$inventoryKind.equals(other$inventoryKind))
            return false;
        Object this$visible = this.getVisible();
        Object other$visible = other.getVisible();
        if (this$visible == null ? other$visible != null : !this$visible.equals(other$visible)) return false;
        Object this$whseId = this.getWhseId();
        Object other$whseId = other.getWhseId();
        if (this$whseId == null ? other$whseId != null : !this$whseId.equals(other$whseId)) return false;
        Object this$whseNumber = this.getWhseNumber();
        Object other$whseNumber = other.getWhseNumber();
        if (this$whseNumber == null ? other$whseNumber != null : !this$whseNumber.equals(other$whseNumber))
            return false;
        Object this$whseName = this.getWhseName();
        Object other$whseName = other.getWhseName();
        if (this$whseName == null ? other$whseName != null : !this$whseName.equals(other$whseName)) return false;
        Object this$pieceGoods = this.getPieceGoods();
        Object other$pieceGoods = other.getPieceGoods();
        // BigDecimal equals also compares scale, so a pieceGoods of 1.0 and one of 1.00 make the
        // objects unequal; the same holds for weight and money.
        if (this$pieceGoods == null ? other$pieceGoods != null : !this$pieceGoods.equals(other$pieceGoods))
            return false;
        Object this$weight = this.getWeight();
        Object other$weight = other.getWeight();
        if (this$weight == null ? other$weight != null : !this$weight.equals(other$weight)) return false;
        Object this$money = this.getMoney();
        Object other$money = other.getMoney();
        if (this$money == null ? other$money != null : !this$money.equals(other$money)) return false;
        Object this$whseLocation = this.getWhseLocation();
        Object other$whseLocation = other.getWhseLocation();
        if (this$whseLocation == null ? other$whseLocation != null : !this$whseLocation.equals(other$whseLocation))
            return false;
        Object this$whseHeader = this.getWhseHeader();
        Object other$whseHeader = other.getWhseHeader();
        if (this$whseHeader == null ? other$whseHeader != null : !this$whseHeader.equals(other$whseHeader))
            return false;
        Object this$particularsVO = this.getParticularsVO();
        Object other$particularsVO = other.getParticularsVO();
        // List equality goes element by element in order, so the same detail rows in a different
        // order do not match.
        if (this$particularsVO == null ? other$particularsVO != null : !this$particularsVO.equals(other$particularsVO))
            return false;
        Object this$pictureVos = this.getPictureVos();
        Object other$pictureVos = other.getPictureVos();
        if (this$pictureVos == null ? other$pictureVos != null : !this$pictureVos.equals(other$pictureVos))
            return false;
        Object this$isVisible = this.getIsVisible();
        Object other$isVisible = other.getIsVisible();
        if (this$isVisible == null ? other$isVisible != null : !this$isVisible.equals(other$isVisible)) return false;
        return true;
    }

    /**
     * Returns true for any WhseCountVO, subclasses included, so a plain instance and a subclass
     * instance compare field by field unless the subclass overrides this.
     */
    protected boolean canEqual(Object other) {
        return other instanceof WhseCountVO;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result * 59 plus its hash, with 43 standing in for null; with all
        // fields null the first two steps give 1*59+43 = 102 and 102*59+43 = 6061, and later steps
        // overflow int, which only wraps the value.
        final int PRIME = 59;
        int result = 1;
        Object $inventoryKind = this.getInventoryKind();
        result = result * PRIME + ($inventoryKind == null ? 43 : $inventoryKind.hashCode());
        Object $visible = this.getVisible();
        result = result * PRIME + ($visible == null ? 43 : $visible.hashCode());
        Object $whseId = this.getWhseId();
        result = result * PRIME + ($whseId == null ? 43 : $whseId.hashCode());
        Object $whseNumber = this.getWhseNumber();
        result = result * PRIME + ($whseNumber == null ? 43 : $whseNumber.hashCode());
        Object $whseName = this.getWhseName();
        result = result * PRIME + ($whseName == null ? 43 : $whseName.hashCode());
        Object $pieceGoods = this.getPieceGoods();
        result = result * PRIME + ($pieceGoods == null ? 43 : $pieceGoods.hashCode());
        Object $weight = this.getWeight();
        result = result * PRIME + ($weight == null ? 43 : $weight.hashCode());
        Object $money = this.getMoney();
        result = result * PRIME + ($money == null ? 43 : $money.hashCode());
        Object $whseLocation = this.getWhseLocation();
        result = result * PRIME + ($whseLocation == null ? 43 : $whseLocation.hashCode());
        Object $whseHeader = this.getWhseHeader();
        result = result * PRIME + ($whseHeader == null ? 43 : $whseHeader.hashCode());
        Object $particularsVO = this.getParticularsVO();
        result = result * PRIME + ($particularsVO == null ? 43 : $particularsVO.hashCode());
        Object $pictureVos = this.getPictureVos();
        result = result * PRIME + ($pictureVos == null ? 43 : $pictureVos.hashCode());
        Object $isVisible = this.getIsVisible();
        result = result * PRIME + ($isVisible == null ? 43 : $isVisible.hashCode());
        // Equal objects yield equal results because the same thirteen getters feed both equals and
        // this method in matching order.
        return result;
    }

    /**
     * Builds the text by concatenating each getter's result, so null fields print as null and the
     * three lists print through their own toString, which can make the output long.
     */
    public String toString() {
        return "WhseCountVO(whseId=" + this.getWhseId() + ", whseNumber=" + this.getWhseNumber() + ", whseName=" + this.getWhseName() + ", inventoryKind=" + this.getInventoryKind() + ", pieceGoods=" + this.getPieceGoods() + ", weight=" + this.getWeight() + ", money=" + this.getMoney() + ", whseLocation=" + this.getWhseLocation() + ", whseHeader=" + this.getWhseHeader() + ", particularsVO=" + this.getParticularsVO() + ", pictureVos=" + this.getPictureVos() + ", visible=" + this.getVisible() + ", isVisible=" + this.getIsVisible() + ")";
    }
}
