/*
 * Serves stocktake orders: creating one, listing and viewing them, exporting lists or details to
 * Excel, and separate back-office list and detail queries. Most handlers read the "token" header,
 * decode it with JwtUtil into a UserJwtVo, and hand that user to ReviewOrderService together with
 * the request filters. Creating an order first checks that the user may use the warehouse and has
 * no conflicting order there. The two export handlers take the token as a query parameter, build
 * the same filter object from separate parameters, and stream an .xls workbook into the response
 * instead of returning a Response.
 */
package com.braratra.ierp.web.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.braratra.ierp.api.view.ReviewOrderDetailView;
import com.braratra.ierp.api.vo.ReviewOrderDetailListVo;
import com.braratra.ierp.api.vo.ReviewOrderListVo;
import com.braratra.ierp.api.vo.ReviewOrderReVo;
import com.braratra.ierp.api.vo.ReviewOrderVo;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.biz.InventoryWarehouseService;
import com.braratra.ierp.biz.ReviewOrderService;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.biz.util.PageUtil;
import com.braratra.ierp.common.annotation.FreeAuthentication;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.ReviewOrder;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "盘库管理")
@RestController
@RequestMapping("review")
public class ReviewController {
    private static final Logger log = LoggerFactory.getLogger(ReviewController.class);

    @Autowired
    private ReviewOrderService reviewOrderService;

    /**
     * This service is used only by add, to check that the user may act on the warehouse.
     */
    @Autowired
    private InventoryWarehouseService inventoryWarehouseService;

    /**
     * 新建盘库订单
     */
    @PostMapping("add")
    @ApiOperation(value = "新建盘库单")
    public Response add(@RequestBody @Valid ReviewOrderVo reviewOrderVo, HttpServletRequest request) {
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        // The user must pass the service's check for the target warehouse. Otherwise the request
        // ends with COMPANY_PERMISSION_ERROR before any order lookup.
        if (!inventoryWarehouseService.checkUserWarehouse(reviewOrderVo.getWhseId(), currentUser.getUserId())) {
            return Response.fail(ErrorCode.COMPANY_PERMISSION_ERROR);
        }
        // Looks up orders created by this user in the same warehouse, with 1 as the third
        // argument. If any come back, the request is refused with
        // REVIEW_ORDER_ERROR_UNCOMPLETE_REPEAT. A null or empty list lets creation go ahead.
        List<ReviewOrder> reviewOrderList = reviewOrderService.getReviewOrderByCreatorAndwhseId(currentUser.getUserId(), reviewOrderVo.getWhseId(), 1);
        if (reviewOrderList != null && reviewOrderList.size() > 0) {
            return Response.fail(ErrorCode.REVIEW_ORDER_ERROR_UNCOMPLETE_REPEAT);
        }
        // The service builds the full Response, success or failure, so this handler adds nothing
        // to it.
        return reviewOrderService.addReviewOrder(reviewOrderVo, currentUser);
    }

    /**
     * 获取盘库单列表
     */
    @PostMapping("reviewList")
    @FreeAuthentication
    @ApiOperation(value = "盘库单列表")
    public Response reviewList(@RequestBody ReviewOrderListVo reviewOrderListVo, HttpServletRequest request) {
        // Although the method is marked @FreeAuthentication, it still reads the header token and
        // decodes the current user, and the service receives that user.
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        IPage page = new Page();
        // Paging comes from pageNo and pageSize in the JSON body rather than from query
        // parameters. The raw Page is filled before the service runs the query.
        PageUtil.setPage(reviewOrderListVo.getPageNo(), reviewOrderListVo.getPageSize(), page);
        return reviewOrderService.getReviewList(currentUser, reviewOrderListVo, page);
    }

    /**
     * 盘库详情
     */
    @GetMapping("reviewDetail")
    @ApiOperation(value = "盘库单详情")
    public Response reviewDetail(String reviewOrderId, HttpServletRequest request) {
        // The token is decoded inline, and the service's Response is returned unchanged.
        return reviewOrderService.getreviewDetail(reviewOrderId, JwtUtil.getCurrentUser(request.getHeader("token")));
    }

    /**
     * 导出盘库单信息
     * @param response
     */
    @GetMapping("out/reviewListExcel")
    @FreeAuthentication
    @ApiOperation(value = "导出盘库单列表Excel")
    public void outReviewListExcel(String whseId, String reviewOrderId,String reviewCreator,String createTime,String endTime,String token,HttpServletResponse response) throws IOException{
        // Here the token comes from a query parameter rather than the "token" header.
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        // The same pattern is used to parse the optional time filters and to stamp the file name.
        // A time value that does not match "yyyy-MM-dd HH:mm:ss" makes LocalDateTime.parse throw,
        // and the file is not written.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        ReviewOrderListVo reviewOrderListVo = new ReviewOrderListVo();
        reviewOrderListVo.setWhseId(whseId);
        reviewOrderListVo.setReviewOrderId(reviewOrderId);
        reviewOrderListVo.setReviewCreator(reviewCreator);
        // StringUtils.isNotEmpty is false for both null and "", so a missing or blank parameter
        // leaves the time filter unset.
        if(StringUtils.isNotEmpty(createTime)) {
            LocalDateTime ldt = LocalDateTime.parse(createTime, df);
            reviewOrderListVo.setCreateTime(ldt);
        }
        if(StringUtils.isNotEmpty(endTime)) {
            LocalDateTime ldt = LocalDateTime.parse(endTime, df);
            reviewOrderListVo.setEndTime(ldt);
        }
        // The filters go to the service, which returns the workbook to write.
        HSSFWorkbook excel = reviewOrderService.outReviewListExcel(currentUser,reviewOrderListVo);
        // The file name carries the current time in the same pattern, so it contains a space and
        // colons.
        String fileName = "盘库单信息"+df.format(LocalDateTime.now())+".xls";
        response.setContentType("application/x-download");
        // The UTF-8 bytes of the Chinese file name are re-read as ISO-8859-1. Each byte then goes
        // into the header unchanged, and a client that decodes the header as UTF-8 gets the
        // original name back.
        response.setHeader("Content-Disposition", "attachment; filename=\""+new String(fileName.getBytes("utf-8"),"ISO8859-1")+"\"");
        // The workbook is written directly to the servlet output stream. The method returns
        // nothing, so no Response wrapper is sent.
        excel.write(response.getOutputStream());
    }


    /**
     * 导出盘库历史详情Excel
     * @param token
     * @param response
     * @throws IOException
     */
    @GetMapping("out/reviewDetailExcel")
    @FreeAuthentication
    @ApiOperation(value = "盘库单详情Excel导出")
    public void outReviewDetailExcel(String whseId, String reviewOrderId,String reviewCreator,String createTime,String endTime,String token,HttpServletResponse response) throws IOException{
        // The filters are built exactly as in the list export above. Only the service method and
        // the file name differ.
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        ReviewOrderListVo reviewOrderListVo = new ReviewOrderListVo();
        reviewOrderListVo.setWhseId(whseId);
        reviewOrderListVo.setReviewOrderId(reviewOrderId);
        reviewOrderListVo.setReviewCreator(reviewCreator);
        if(StringUtils.isNotEmpty(createTime)) {
            LocalDateTime ldt = LocalDateTime.parse(createTime, df);
            reviewOrderListVo.setCreateTime(ldt);
        }
        if(StringUtils.isNotEmpty(endTime)) {
            LocalDateTime ldt = LocalDateTime.parse(endTime, df);
            reviewOrderListVo.setEndTime(ldt);
        }
        // The same filter object is used here, but the service builds a workbook of order details
        // instead of the order list.
        HSSFWorkbook excel = reviewOrderService.outReviewDetailExcel(currentUser,reviewOrderListVo);
        String fileName = "盘库单详情信息"+df.format(LocalDateTime.now())+".xls";
        response.setContentType("application/x-download");
        response.setHeader("Content-Disposition", "attachment; filename=\""+new String(fileName.getBytes("utf-8"),"ISO8859-1")+"\"");
        excel.write(response.getOutputStream());
    }

    /**
     * 后台获取盘库单列表
     */
    @PostMapping("backstageReviewList")
    @ApiOperation(value = "后台获取盘库单列表")
    public Response backstageReviewList(@RequestBody ReviewOrderListVo reviewOrderListVo, HttpServletRequest request) {
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        // No Page is built here. The filter object goes to the service as it is, and the result is
        // wrapped as a success.
        ReviewOrderReVo reviewOrderReVos = reviewOrderService.backstageReviewList(currentUser, reviewOrderListVo);
        return Response.success("获取成功", reviewOrderReVos);
    }

    /**
     * 后台获取盘库单详情
     */
    @GetMapping("backstageReviewDetail")
    @ApiOperation(value = "后台获取盘库单列表")
    public Response backstageReviewDetail(String reviewOrderId, HttpServletRequest request) {
        UserJwtVo currentUser = JwtUtil.getCurrentUser(request.getHeader("token"));
        // The detail view is returned as a success whatever the service returns, including null.
        ReviewOrderDetailView reviewOrderDetailView = reviewOrderService.backstageReviewDetail(reviewOrderId, currentUser);
        return Response.success("获取成功", reviewOrderDetailView);
    }

    /**
     * 盘库单详情列表
     */
    @PostMapping("backstageReviewDetailList")
    @ApiOperation(value = "盘库单详情列表")
    public Response backstageReviewDetailList(@RequestBody ReviewOrderListVo reviewOrderListVo, HttpServletRequest request) {
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        // The filter body and the current user go straight to the service, and the list it returns
        // is wrapped as a success.
        List<ReviewOrderDetailListVo> reviewOrderDetailListVos = reviewOrderService.backstageReviewDetailList(currentUser, reviewOrderListVo);
        return Response.success("获取成功", reviewOrderDetailListVos);
    }
}
