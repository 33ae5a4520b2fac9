/*
 * Product create or edit payload carrying category ids, unit type and remarks. Picture ids travel
 * as one string, and spec values travel as a list.
 */
package com.braratra.ierp.api.vo;

import java.util.List;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ProductVo {
    private String productId;
    private String productNumber;
    private String productName;
    private String cateId;
    private String soneCateId;
    @ApiModelProperty("计量单位：1按件，2按重量")
    private Integer unitType;
    private String remarks;
    @ApiModelProperty("图片列表ID，逗号分隔")
    private String pictureIds;
    @ApiModelProperty("规格值，一个规格值一条记录")
    private List<String> specValues;
}
