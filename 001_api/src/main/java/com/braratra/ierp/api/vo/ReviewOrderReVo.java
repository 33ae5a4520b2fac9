/*
 * Review order list rows returned alongside a total count.
 */
package com.braratra.ierp.api.vo;

import com.braratra.ierp.api.view.ReviewOrderListView;
import java.util.List;
import lombok.Data;

@Data
public class ReviewOrderReVo {
    private Long total;
    private List<ReviewOrderListView> reviewOrderList;
}
