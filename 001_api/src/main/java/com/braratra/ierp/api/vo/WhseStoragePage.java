/*
 * A page query filter that adds warehouse and company ids to BaseSelectVo.
 */
package com.braratra.ierp.api.vo;

import com.braratra.ierp.api.vo.selectVo.BaseSelectVo;
import lombok.Data;

@Data
public class WhseStoragePage extends BaseSelectVo{
    private String whseId;
    private String companyId;

}
