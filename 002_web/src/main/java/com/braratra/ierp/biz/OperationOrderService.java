package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.braratra.ierp.api.vo.ApiOperOrderVo;
import com.braratra.ierp.api.vo.OperOrderConditionVo;
import com.braratra.ierp.api.vo.OperOrderVo;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.common.vo.Response;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.stereotype.Service;

/**
 * 出入库单服务
 */
@Service
public class OperationOrderService {
    public Response addInOperationOrder(OperOrderVo operOrderVo, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }

    public Response addOutOperationOrder(OperOrderVo operOrderVo, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }

    public Response addOperationOrder(ApiOperOrderVo apiOperOrderVo) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }

    public Response getOperationOrderByOperationOrderId(String operOrderId) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }

    public Response updateInOperationOrder(OperOrderVo operOrderVo, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }

    public Response deleteOutOperationOrderDetail(String operOrderId, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }

    public Response getOperationOrderRecordList(OperOrderConditionVo operOrderConditionVo, String userId, IPage page) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }

    public Response getContact(String contactName, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }

    public HSSFWorkbook outOperExcel(UserJwtVo currentUser, OperOrderConditionVo operOrderConditionVo) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }

    public HSSFWorkbook outOperDetailExcel(UserJwtVo currentUser, OperOrderConditionVo operOrderConditionVo) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }

    public Response getOperOrderList(OperOrderConditionVo operOrderConditionVo, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }

    public Response getOperOrderDetaliList(OperOrderConditionVo operOrderConditionVo, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }
}
