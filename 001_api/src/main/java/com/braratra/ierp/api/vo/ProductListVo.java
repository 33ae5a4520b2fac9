/*
 * Lombok data holder for one page of a product list under a top-level category; productAmount
 * counts the products found on the current page.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 类描述：获取产品列表
 */
@Data
public class ProductListVo extends BaseVo {
    @ApiModelProperty(value = "一级分类名")
    private String catName;
    @ApiModelProperty(value = "当前查询页查询到的商品数量")
    private Integer productAmount;
    @ApiModelProperty(value = "物品列表")
    private List<ProductListReVo> prdouctList;
}
