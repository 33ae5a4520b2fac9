/*
 * Lombok data holder pairing a spec name with one value name.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

@Data
public class ProductSpecNameVo extends BaseVo {
    private String specName;
    private String specValueName;
}
