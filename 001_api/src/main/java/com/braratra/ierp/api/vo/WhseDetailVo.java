/*
 * Holds one product's row with its category path text, two levels of category ID and name, and
 * BigDecimal totals for piece count, Weight and money, all as mutable fields behind plain getters
 * and setters. equals and hashCode compare all nine fields through the getters in declaration
 * order, and toString prints them in that same order. It has no superclass besides Object, so
 * equality depends on nothing outside these nine fields.
 */
package com.braratra.ierp.api.vo;

import java.math.BigDecimal;

/**
 * A freshly built instance has every field null, so two new instances are equal and share one hash
 * code until a field is set.
 */
public class WhseDetailVo {

    private String productId;
    /**
     * 层级关系
     */
    private String cats;
    /**
     * 一级分类ID
     */
    private String onecateId;
    /**
     * 一级分类名称
     */
    private String cateName;
    /**
     * 二级分类ID
     */
    private String soncateId;
    /**
     * 二级分类名称
     */
    private String soncateName;
    /**
     * 件数
     */
    private BigDecimal pieceGoods;
    /**
     * 重量
     */
    private  BigDecimal Weight;
    /**
     * 金额
     */
    private BigDecimal money;

    public String getProductId() {
        return productId;
    }

    public String getCats() {
        return cats;
    }

    public String getOnecateId() {
        return onecateId;
    }

    public String getCateName() {
        return cateName;
    }

    public String getSoncateId() {
        return soncateId;
    }

    public String getSoncateName() {
        return soncateName;
    }

    public BigDecimal getPieceGoods() {
        return pieceGoods;
    }

    /**
     * The field is named Weight with a capital W but the accessor pair is getWeight/setWeight, so
     * bean tools that derive property names from accessors see it as weight.
     */
    public BigDecimal getWeight() {
        return Weight;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCats(String cats) {
        this.cats = cats;
    }

    public void setOnecateId(String onecateId) {
        this.onecateId = onecateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setSoncateId(String soncateId) {
        this.soncateId = soncateId;
    }

    public void setSoncateName(String soncateName) {
        this.soncateName = soncateName;
    }

    public void setPieceGoods(BigDecimal pieceGoods) {
        this.pieceGoods = pieceGoods;
    }

    public void setWeight(BigDecimal Weight) {
        this.Weight = Weight;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WhseDetailVo)) return false;
        WhseDetailVo other = (WhseDetailVo) o;
        // canEqual is asked of the other object, so a subclass that narrows canEqual to its own
        // type is never equal to a plain WhseDetailVo in either direction.
        if (!other.canEqual(this)) return false;
        Object this$productId = this.getProductId();
        Object other$productId = other.getProductId();
        // Two nulls count as equal here and in every following check, while null against a value
        // returns false at once without looking at later fields.
        if (this$productId == null ? other$productId != null : !this$productId.equals(other$productId)) return false;
        Object this$cats = this.getCats();
        Object other$cats = other.getCats();
        if (this$cats == null ? other$cats != null : !this$cats.equals(other$cats)) return false;
        Object this$onecateId = this.getOnecateId();
        Object other$onecateId = other.getOnecateId();
        if (this$onecateId == null ? other$onecateId != null : !this$onecateId.equals(other$onecateId)) return false;
        Object this$cateName = this.getCateName();
        Object other$cateName = other.getCateName();
        if (this$cateName == null ? other$cateName != null : !this$cateName.equals(other$cateName)) return false;
        Object this$soncateId = this.getSoncateId();
        Object other$soncateId = other.getSoncateId();
        if (this$soncateId == null ? other$soncateId != null : !this$soncateId.equals(other$soncateId)) return false;
        Object this$soncateName = this.getSoncateName();
        Object other$soncateName = other.getSoncateName();
        if (this$soncateName == null ? other$soncateName != null : !this$soncateName.equals(other$soncateName))
            return false;
        Object this$pieceGoods = this.getPieceGoods();
        Object other$pieceGoods = other.getPieceGoods();
        // BigDecimal equals is scale-sensitive: a pieceGoods of 2.5 against 2.50 makes the rows
        // unequal though the amounts are the same number; Weight and money behave alike.
        if (this$pieceGoods == null ? other$pieceGoods != null : !this$pieceGoods.equals(other$pieceGoods))
            return false;
        Object this$Weight = this.getWeight();
        Object other$Weight = other.getWeight();
        if (this$Weight == null ? other$Weight != null : !this$Weight.equals(other$Weight)) return false;
        Object this$money = this.getMoney();
        Object other$money = other.getMoney();
        if (this$money == null ? other$money != null : !this$money.equals(other$money)) return false;
        return true;
    }

    /**
     * Returns true for any WhseDetailVo, subclasses included, unless a subclass overrides it.
     */
    protected boolean canEqual(Object other) {
        return other instanceof WhseDetailVo;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each of the nine fields, multiplies by 59 and adds the field's hash
        // or 43 for null; with all fields null the first two steps give 102 and 6061, and int
        // overflow in later steps just wraps.
        final int PRIME = 59;
        int result = 1;
        Object $productId = this.getProductId();
        result = result * PRIME + ($productId == null ? 43 : $productId.hashCode());
        Object $cats = this.getCats();
        result = result * PRIME + ($cats == null ? 43 : $cats.hashCode());
        Object $onecateId = this.getOnecateId();
        result = result * PRIME + ($onecateId == null ? 43 : $onecateId.hashCode());
        Object $cateName = this.getCateName();
        result = result * PRIME + ($cateName == null ? 43 : $cateName.hashCode());
        Object $soncateId = this.getSoncateId();
        result = result * PRIME + ($soncateId == null ? 43 : $soncateId.hashCode());
        Object $soncateName = this.getSoncateName();
        result = result * PRIME + ($soncateName == null ? 43 : $soncateName.hashCode());
        Object $pieceGoods = this.getPieceGoods();
        result = result * PRIME + ($pieceGoods == null ? 43 : $pieceGoods.hashCode());
        Object $Weight = this.getWeight();
        result = result * PRIME + ($Weight == null ? 43 : $Weight.hashCode());
        Object $money = this.getMoney();
        result = result * PRIME + ($money == null ? 43 : $money.hashCode());
        return result;
    }

    /**
     * Concatenates each getter's value, so null fields appear as the text null and BigDecimal
     * values print via their own toString, keeping their scale.
     */
    public String toString() {
        return "WhseDetailVo(productId=" + this.getProductId() + ", cats=" + this.getCats() + ", onecateId=" + this.getOnecateId() + ", cateName=" + this.getCateName() + ", soncateId=" + this.getSoncateId() + ", soncateName=" + this.getSoncateName() + ", pieceGoods=" + this.getPieceGoods() + ", Weight=" + this.getWeight() + ", money=" + this.getMoney() + ")";
    }
}
