package com.braratra.ierp.biz;

import com.braratra.ierp.api.vo.UserJwtVo;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Service;

/**
 * 领用人服务
 */
@Service
public class RscContactService {
    public boolean addContacts(Workbook workbook, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }
}
