/*
 * Paged filter for review orders by warehouse, order id, creator and two times. Paging fields come
 * from BaseSelectVo.
 */
package com.braratra.ierp.api.vo;

import com.braratra.ierp.api.vo.selectVo.BaseSelectVo;
import com.fasterxml.jackson.annotation.JsonFormat;
import java.time.LocalDateTime;
import lombok.Data;

@Data
public class ReviewOrderListVo extends BaseSelectVo {
    private String whseId;
    private String reviewOrderId;
    private String reviewCreator;
    /**
     * createTime and endTime are both parsed from yyyy-MM-dd HH:mm:ss text in the GMT+8 zone.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;
}
