/*
 * Pairs a category id and name with the product details listed under it.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class WhseProductVo {
    private String cateId;

    private String categoryName;

    @ApiModelProperty("库存商品列表")
    private List<ProductDetailsVo> productDetailsVoList;


}
