/*
 * Groups a list of RscContactVo entries under one department name.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

import java.util.List;

@Data
public class RscContactReVo {
    private String departmentName;
    private List<RscContactVo> rscContactVos;
}
