/*
 * Describes an uploaded picture and its owner. The source field uses the same codes as
 * CommonEnum.PictureResourceType, and sourceId points at the owning record.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PictureVo {
    private String id;
    private String name;
    private String url;
    private String fileName;
    @ApiModelProperty("图片来源：1仓库，2物品，3出入库单，4盘库单")
    private Integer source;
    private String sourceId;
}
