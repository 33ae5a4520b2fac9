/*
 * Lombok-generated data holder describing one product for the API: its category and subcategory,
 * name, spec, unit type, stock totals and money, picture references, and a nested list of per-spec
 * inventory rows.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class ProductDetailsVo extends BaseVo {
    private String productId;
    private String cats;
    private String skuId;
    @ApiModelProperty(value = "商品所属一级分类Id")
    private String cateId;
    @ApiModelProperty(value = "商品所属一级分类名称")
    private String cateName;
    @ApiModelProperty(value = "商品所属子类Id")
    private String soneCateId;
    @ApiModelProperty(value = "商品所属子类类名称")
    private String soneCateName;
    @ApiModelProperty(value = "商品名称")
    private String productName;
    @ApiModelProperty(value = "商品规格")
    private String specValue;
    /**
     * Per the annotation, 1 means counted by piece and 2 by weight, which matches the split
     * between the piecegoods and weight stock totals below.
     */
    @ApiModelProperty(value = "计量单位：1按件，2按重量")
    private Integer unitType;
    @ApiModelProperty(value = "备注")
    private String remarks;
    @ApiModelProperty(value = "库存数量(计件)")
    private BigDecimal piecegoods;
    @ApiModelProperty(value = "库存数量(计重)")
    private BigDecimal weight;
    @ApiModelProperty(value = "库存金额")
    private BigDecimal money;
    /**
     * Pictures are carried twice: as a comma-separated id string here, and as a list of PictureVo
     * objects in productUrls.
     */
    @ApiModelProperty(value = "图片列表ID，逗号分隔")
    private String pictureIds;
    @ApiModelProperty(value = "主图")
    private String productUrlMain;
    @ApiModelProperty(value = "图片")
    private List<PictureVo> productUrls;
    @ApiModelProperty(value = "具体规格库存列表")
    private List<ProductInventoryVo> productSkuStorageVoList;
}
