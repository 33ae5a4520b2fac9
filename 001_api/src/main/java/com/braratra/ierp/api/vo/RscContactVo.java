/*
 * Contact person with phone number and department name.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

@Data
public class RscContactVo {
    private String contactId;
    private String contactName;
    private String contactPhone;
    private String departmentName;
}
