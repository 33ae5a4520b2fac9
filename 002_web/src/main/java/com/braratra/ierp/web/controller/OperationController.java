/*
 * Exposes the HTTP endpoints for stock-in and stock-out orders: saving, revoking, looking them up,
 * listing them and exporting them to Excel. Most handlers read the "token" request header and turn
 * it into the current user with JwtUtil. They then do light checks on the body, pass everything to
 * OperationOrderService and return its Response as is. The save endpoint for outside callers reads
 * no token; it accepts a signed body that CommonService checks within a time window. The two Excel
 * exports take the token as a query parameter and write the workbook straight to the servlet
 * response.
 */
package com.braratra.ierp.web.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.braratra.ierp.api.vo.ApiOperOrderVo;
import com.braratra.ierp.api.vo.OperOrderConditionVo;
import com.braratra.ierp.api.vo.OperOrderVo;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.biz.CommonService;
import com.braratra.ierp.biz.InventoryWarehouseService;
import com.braratra.ierp.biz.OperationOrderService;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.biz.util.PageUtil;
import com.braratra.ierp.common.annotation.FreeAuthentication;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.vo.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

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

@Api(tags ="出入库管理")
@RequestMapping("operation")
@RestController
public class OperationController {

    private final static Logger log = LoggerFactory.getLogger(OperationController.class);
    @Autowired
    OperationOrderService operationOrderService;
    @Autowired
    InventoryWarehouseService inventoryWarehouseService;
    @Autowired
    CommonService commonService;

    /**
     * Saves a stock-in order for the logged-in user. The checks run in order, so a body missing
     * both a warehouse and products reports only the missing warehouse. An empty product list is
     * rejected the same way as a null one.
     */
    @PostMapping("/in/addInOperationOrder")
    @ApiOperation("入库单保存")
    public Response addInOperationOrder(@RequestBody @Valid OperOrderVo operOrderVo, HttpServletRequest request){
        if(operOrderVo == null){
            return Response.fail(ErrorCode.OPERATION_ORDER_IN_ERROR_NULL);
        }else if(operOrderVo.getWhseId() == null){
            return Response.fail(ErrorCode.OPERATION_ORDER_IN_ERROR_WAREHOUSE_NULL);
        }else if(operOrderVo.getProductList() == null || operOrderVo.getProductList().size() == 0){
            return Response.fail(ErrorCode.OPERATION_ORDER_IN_ERROR_SKU_NULL);
        }
        // The user is taken from the "token" header and handed to the service together with the
        // order.
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        //调用存储入库单保存方法
        return operationOrderService.addInOperationOrder(operOrderVo, currentUser);
    }

    /**
     * Stock-in save for outside callers, which reads no token. The request is accepted only when
     * the order's createTime, in epoch milliseconds, lies near the server clock and the signature
     * over the whole ApiOperOrderVo checks out.
     */
    @PostMapping("/add/OperationOrder")
    @FreeAuthentication
    @ApiOperation("API调用保存入库单")
    public Response addOperationOrder(@RequestBody @Valid ApiOperOrderVo apiOperOrderVo)
            throws IOException {

        // This runs before the time window because the window reads createTime from this inner
        // order.
        if (apiOperOrderVo.getOperOrderVo() == null) {
            return Response.fail(ErrorCode.OPERATION_ORDER_IN_ERROR_NULL);
        }
        System.out.println(System.currentTimeMillis());
        System.out.println(System.currentTimeMillis() - apiOperOrderVo.getOperOrderVo().getCreateTime());
        // createTime may be at most 300000 ms (5 minutes) old and at most 120000 ms (2 minutes)
        // ahead of the server. An order stamped 200000 ms ago passes the first test and gives a
        // negative second difference, so it is accepted. One stamped 400000 ms ago fails and gets
        // SIGN_TIME_ERROR without its signature being checked.
        if ((System.currentTimeMillis() - apiOperOrderVo.getOperOrderVo().getCreateTime()) <= 60 * 5 * 1000 && (apiOperOrderVo.getOperOrderVo().getCreateTime() - System.currentTimeMillis()) <= 60 * 2 * 1000) {
            // The signature is checked only once the timestamp is in range, and before the field
            // checks below.
            if (!commonService.checkSign(apiOperOrderVo)) {
                return Response.fail(ErrorCode.SIGN_ERROR);
            }
            if (apiOperOrderVo.getOperOrderVo() == null) {
                return Response.fail(ErrorCode.OPERATION_ORDER_IN_ERROR_NULL);
            } else if (apiOperOrderVo.getOperOrderVo().getWhseId() == null) {
                return Response.fail(ErrorCode.OPERATION_ORDER_IN_ERROR_WAREHOUSE_NULL);
            } else if (apiOperOrderVo.getOperOrderVo().getProductList() == null || apiOperOrderVo.getOperOrderVo().getProductList().size() == 0) {
                return Response.fail(ErrorCode.OPERATION_ORDER_IN_ERROR_SKU_NULL);
            }
            //调用存储入库单保存方法
            return operationOrderService.addOperationOrder(apiOperOrderVo);
        } else {
            return Response.fail(ErrorCode.SIGN_TIME_ERROR);
        }
    }

    /**
     * Looks up one order by an id sent as a query parameter; the id is passed straight to the
     * service and no token is read.
     */
    @GetMapping("/in/getOperationOrderByOperationOrderId")
    @ApiOperation("出入库单详情")
    public Response getOperationOrderByOperationOrderId(String operOrderId){
        return operationOrderService.getOperationOrderByOperationOrderId(operOrderId);
    }

    /**
     * Revokes a stock-in order. Only the order id is required here; the rest of the body goes to
     * the service as sent.
     */
    @PostMapping("/in/updateInOperationOrderDetail")
    @ApiOperation("入库单撤销")
    public Response updateInOperationOrderDetail(@RequestBody OperOrderVo operOrderVo, HttpServletRequest request){

        if(operOrderVo == null){
            return Response.fail(ErrorCode.OPERATION_ORDER_IN_ERROR_NULL);
        }else if(operOrderVo.getOperOrderId() == null){
            return Response.fail(ErrorCode.OPERATION_ORDER_IN_ERROR_ID_NULL);
        }
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        return operationOrderService.updateInOperationOrder(operOrderVo, currentUser);
    }


    /**
     * Lists orders for the current user one page at a time. A fresh MyBatis-Plus Page is given the
     * requested page number and size through PageUtil, then handed to the service with the user's
     * id.
     */
    @PostMapping("/in/getOperationOrderRecordList")
    @ApiOperation("出入库单单列表")
    public Response getOperationOrderRecordList(@RequestBody OperOrderConditionVo operOrderConditionVo, HttpServletRequest request){
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);

        IPage page = new Page();
        PageUtil.setPage(operOrderConditionVo.getPageNo(),operOrderConditionVo.getPageSize(),page);
        return operationOrderService.getOperationOrderRecordList(operOrderConditionVo,currentUser.getUserId(),page);
    }

    /**
     * contactName arrives as a query parameter and is passed to the service with the current user.
     */
    @GetMapping("getContact")
    @ApiOperation("获取领用人")
    public Response getContact(String contactName,HttpServletRequest request){
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        return operationOrderService.getContact(contactName,currentUser);
    }

    /**
     * Uses the same checks, in the same order, as the stock-in save, but returns the OUT error
     * codes.
     */
    @PostMapping("/out/addOutOperationOrder")
    @ApiOperation("保存出库单")
    public Response addOutOperationOrder(@RequestBody @Valid OperOrderVo operOrderVo, HttpServletRequest request){
        if(operOrderVo == null){
            return Response.fail(ErrorCode.OPERATION_ORDER_OUT_ERROR_NULL);
        }else if(operOrderVo.getWhseId() == null){
            return Response.fail(ErrorCode.OPERATION_ORDER_OUT_ERROR_WAREHOUSE_NULL);
        }else if(operOrderVo.getProductList() == null || operOrderVo.getProductList().size() == 0){
            return Response.fail(ErrorCode.OPERATION_ORDER_OUT_ERROR_SKU_NULL);
        }
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        //调用存储出库单保存方法
        return operationOrderService.addOutOperationOrder(operOrderVo, currentUser);
    }

    /**
     * Revokes a stock-out order. Unlike the stock-in revoke, only the order id reaches the
     * service, not the whole body.
     */
    @PostMapping("/in/deleteOutOperationOrderDetail")
    @ApiOperation("出库单撤销")
    public Response deleteOutOperationOrderDetail(@RequestBody OperOrderVo operOrderVo, HttpServletRequest request) {

        if (operOrderVo == null) {
            return Response.fail(ErrorCode.OPERATION_ORDER_OUT_ERROR_NULL);
        } else if (operOrderVo.getOperOrderId() == null) {
            return Response.fail(ErrorCode.OPERATION_ORDER_OUT_ERROR_ID_NULL);
        }
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        return operationOrderService.deleteOutOperationOrderDetail(operOrderVo.getOperOrderId(), currentUser);
    }


    /**
     * Exports orders as an .xls download. Every filter comes as a query parameter, and so does the
     * token, which here is read from the parameters rather than from a header.
     */
    @GetMapping("/out/operExcel")
    @FreeAuthentication
    @ApiOperation("出入库单Excel导出")
    public void outOperExcel(String orderType, String operOrderId, String whseId, String createTime, String endTime, String creator, String token, HttpServletResponse response)throws IOException {
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        OperOrderConditionVo operOrderConditionVo = new OperOrderConditionVo();
        operOrderConditionVo.setOperOrderId(operOrderId);
        // orderType is required: Integer.valueOf throws NumberFormatException on null or
        // non-numeric text. The same value also picks the file name below.
        operOrderConditionVo.setOrderType(Integer.valueOf(orderType));

        operOrderConditionVo.setWhseId(whseId);

        // A date must match yyyy-MM-dd HH:mm:ss exactly, or LocalDateTime.parse throws
        // DateTimeParseException. An empty or absent value leaves that bound unset.
        if (StringUtils.isNotEmpty(createTime)) {
            LocalDateTime ldt = LocalDateTime.parse(createTime, df);
            operOrderConditionVo.setCreateTime(ldt);
        }

        if (StringUtils.isNotEmpty(endTime)) {
            LocalDateTime ldt = LocalDateTime.parse(endTime, df);
            operOrderConditionVo.setEndTime(ldt);
        }

        operOrderConditionVo.setSelectStringKey(creator);
        String fileName = "";
        // Only type 1 (stock-in) and type 2 (stock-out) get a name; any other number leaves the
        // file name empty. The time in the name uses the same pattern, so the name contains spaces
        // and colons.
        if (operOrderConditionVo.getOrderType() == 1) {
            fileName = "入库订单信息" + df.format(LocalDateTime.now()) + ".xls";
        } else if (operOrderConditionVo.getOrderType() == 2) {
            fileName = "出库订单信息" + df.format(LocalDateTime.now()) + ".xls";
        }

        HSSFWorkbook excel = operationOrderService.outOperExcel(currentUser,operOrderConditionVo);

        response.setContentType("application/x-download");
        // The UTF-8 bytes of the name are re-read as ISO-8859-1, so each byte becomes one
        // single-byte header character. Clients that read those bytes back as UTF-8 show the
        // Chinese name intact.
        response.setHeader("Content-Disposition", "attachment; filename=\"" + new String(fileName.getBytes("utf-8"), "ISO8859-1") + "\"");
        // The workbook goes straight into the response body after the headers are set; nothing is
        // returned through Response.
        excel.write(response.getOutputStream());
    }

    /**
     * Builds its filters the same way as the list export but asks the service for the per-line
     * detail workbook. Here the workbook is built before the file name is chosen.
     */
    @GetMapping("out/operDetailExcel")
    @FreeAuthentication
    @ApiOperation("出入库单详情Excel导出")
    public void outOperDetailExcel(String orderType, String operOrderId, String whseId, String createTime, String endTime, String creator, String token, HttpServletResponse response)throws IOException {
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        OperOrderConditionVo operOrderConditionVo = new OperOrderConditionVo();
        operOrderConditionVo.setOperOrderId(operOrderId);
        operOrderConditionVo.setOrderType(Integer.valueOf(orderType));

        operOrderConditionVo.setWhseId(whseId);

        if (StringUtils.isNotEmpty(createTime)) {
            LocalDateTime ldt = LocalDateTime.parse(createTime, df);
            operOrderConditionVo.setCreateTime(ldt);
        }

        if (StringUtils.isNotEmpty(endTime)) {
            LocalDateTime ldt = LocalDateTime.parse(endTime, df);
            operOrderConditionVo.setEndTime(ldt);
        }

        operOrderConditionVo.setSelectStringKey(creator);
        HSSFWorkbook excel = operationOrderService.outOperDetailExcel(currentUser,operOrderConditionVo);

        String fileName = "";
        if (operOrderConditionVo.getOrderType() == 1) {
            fileName = "入库订单详情信息" + df.format(LocalDateTime.now()) + ".xls";
        } else if (operOrderConditionVo.getOrderType() == 2) {
            fileName = "出库订单详情信息" + df.format(LocalDateTime.now()) + ".xls";
        }
        response.setContentType("application/x-download");
        response.setHeader("Content-Disposition", "attachment; filename=\"" + new String(fileName.getBytes("utf-8"), "ISO8859-1") + "\"");
        excel.write(response.getOutputStream());
    }

    /**
     * Back-office order list. No Page is built here, so paging is left to the service, which
     * receives the whole condition object.
     */
    @PostMapping("/in/getOperOrderList")
    @ApiOperation("后台出入库单单列表")
    public Response getOperOrderList(@RequestBody OperOrderConditionVo operOrderConditionVo, HttpServletRequest request){
        System.out.println(operOrderConditionVo);
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        return operationOrderService.getOperOrderList(operOrderConditionVo,currentUser);
    }

    /**
     * Detail-line counterpart of the back-office list; it passes the same condition object and
     * user.
     */
    @PostMapping("/in/getOperOrderDetaliList")
    @ApiOperation("后台出入库单详情列表")
    public Response getOperOrderDetailList(@RequestBody OperOrderConditionVo operOrderConditionVo, HttpServletRequest request){
        System.out.println(operOrderConditionVo);
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        return operationOrderService.getOperOrderDetailList(operOrderConditionVo,currentUser);
    }
}
