/*
 * Carries one product SKU's stock record in a warehouse, with its quantity, base unit price, unit
 * type, creator and timestamps; Lombok generates the accessors.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
* @Description 产品库存信息
*/
@Data
public class RscProductStorageVo extends BaseVo{

    private String productStorageId;

    private String whseId;

    private String productSkuId;//产品编码

    /**
     * BigDecimal holds quantity and price as exact decimals, with no binary floating-point
     * rounding.
     */
    private BigDecimal storageAmount;//库存数量

    private BigDecimal baseProductPrice;//产品库存单价(基础单价)

    private String createdBy;//创建人ID

    private String creator;//创建人

    private LocalDateTime createTime;//创建时间

    private LocalDateTime updateTime;//更新时间

    private Boolean isValid;//状态

    private String productId;//产品id

    private Integer unitType;//单位类型


}
