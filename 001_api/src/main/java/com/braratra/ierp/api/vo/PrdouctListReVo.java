package com.braratra.ierp.api.vo;

import lombok.Data;

@Data
public class PrdouctListReVo {
    private String productId;
    private String productNumber;
    private String productName;
    private String soneCateName;
    private Integer unitType;
    private String productUrlMain;
}
