package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.braratra.ierp.api.view.ReviewOrderDetailView;
import com.braratra.ierp.api.vo.ReviewOrderDetailListVo;
import com.braratra.ierp.api.vo.ReviewOrderListVo;
import com.braratra.ierp.api.vo.ReviewOrderReVo;
import com.braratra.ierp.api.vo.ReviewOrderVo;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.ReviewOrder;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.stereotype.Service;

/**
 * 盘库单服务
 */
@Service
public class ReviewOrderService {
    public List<ReviewOrder> getReviewOrderByCreatorAndwhseId(String userId, String whseId, Integer status) {
        throw new UnsupportedOperationException("Stock counts: make every endpoint of ReviewController work");
    }

    public Response addReviewOrder(ReviewOrderVo reviewOrderVo, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Stock counts: make every endpoint of ReviewController work");
    }

    public Response getReviewList(UserJwtVo currentUser, ReviewOrderListVo reviewOrderListVo, IPage page) {
        throw new UnsupportedOperationException("Stock counts: make every endpoint of ReviewController work");
    }

    public Response getreviewDetail(String reviewOrderId) {
        throw new UnsupportedOperationException("Stock counts: make every endpoint of ReviewController work");
    }

    public HSSFWorkbook outReviewListExcel(UserJwtVo currentUser, ReviewOrderListVo reviewOrderListVo) {
        throw new UnsupportedOperationException("Stock counts: make every endpoint of ReviewController work");
    }

    public HSSFWorkbook outReviewDetailExcel(UserJwtVo currentUser, ReviewOrderListVo reviewOrderListVo) {
        throw new UnsupportedOperationException("Stock counts: make every endpoint of ReviewController work");
    }

    public ReviewOrderReVo backstageReviewList(UserJwtVo currentUser, ReviewOrderListVo reviewOrderListVo) {
        throw new UnsupportedOperationException("Stock counts: make every endpoint of ReviewController work");
    }

    public ReviewOrderDetailView backstageReviewDetail(String reviewOrderId) {
        throw new UnsupportedOperationException("Stock counts: make every endpoint of ReviewController work");
    }

    public List<ReviewOrderDetailListVo> backstageReviewDetailList(UserJwtVo currentUser,
            ReviewOrderListVo reviewOrderListVo) {
        throw new UnsupportedOperationException("Stock counts: make every endpoint of ReviewController work");
    }
}
