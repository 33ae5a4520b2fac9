/*
 * Name and phone fragments for the user search, with blank fields left out of the query.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

@Data
public class FuzzyQueryVo {
    private String realName;
    private String userPhone;
}
