/*
 * Paged supplier search where an empty companyName is ignored by getSupplier.
 */
package com.braratra.ierp.api.vo;

import com.braratra.ierp.api.vo.selectVo.BaseSelectVo;
import lombok.Data;

@Data
public class SupplierSelectVo extends BaseSelectVo {
    private String companyName;
}
