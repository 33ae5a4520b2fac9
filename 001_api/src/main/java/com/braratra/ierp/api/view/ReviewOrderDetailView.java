/*
 * Read model for one review order's detail: warehouse name, creator, status, remark, picture list
 * and its product rows, with Lombok @Data generating accessors, equals, hashCode and toString.
 */
package com.braratra.ierp.api.view;

import com.fasterxml.jackson.annotation.JsonFormat;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

@Data
public class ReviewOrderDetailView {
    private String reviewOrderId;
    private String whseName;
    private String creator;
    /**
     * Jackson writes createTime as a string in this pattern, in the GMT+8 zone.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;
    private Integer status;
    private String remark;
    private List<String> pictureList;
    private List<ReviewOrderProductView> reviewOrderProduct;
}
