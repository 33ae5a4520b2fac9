/*
 * Imports contacts from the first sheet of an uploaded workbook, inserting one RscContact per data
 * row that has a name, all inside one transaction. Each insert takes its id from
 * CommonService.getSequence for the caller's company, and stamps company, creator and time from
 * the JWT user.
 */
package com.braratra.ierp.biz;

import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.biz.util.ExcelUtil;
import com.braratra.ierp.dao.entity.RscContact;
import com.braratra.ierp.dao.mapper.RscContactMapper;

import java.time.LocalDateTime;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 领用人服务
 */
@Service
public class RscContactService {
    @Autowired
    private RscContactMapper rscContactMapper;
    @Autowired
    private CommonService commonService;

    /**
     * 第一个工作表，第0行为表头，之后每行：姓名、手机号、部门；无数据行时返回false
     */
    @Transactional
    public boolean addContacts(Workbook workbook, UserJwtVo currentUser) {
        if (workbook == null || workbook.getNumberOfSheets() == 0) {
            return false;
        }
        Sheet sheet = workbook.getSheetAt(0);
        int count = 0;
        // Row 0 is skipped as the header. getLastRowNum is zero-based and inclusive, so a sheet
        // with a header and three data rows loops i = 1..3.
        for (int i = 1; i <= sheet.getLastRowNum(); i++) {
            Row row = sheet.getRow(i);
            // A missing row or a blank first cell gives an empty name and the row is skipped, so
            // row is non-null from here on.
            String name = row == null ? "" : ExcelUtil.text(row.getCell(0));
            if (name.isEmpty()) {
                continue;
            }
            RscContact contact = new RscContact();
            contact.setContactId(commonService.getSequence("RSC_CONTACT", currentUser.getCompanyId()));
            contact.setContactName(name);
            contact.setContactPhone(ExcelUtil.text(row.getCell(1)));
            contact.setDepartmentName(ExcelUtil.text(row.getCell(2)));
            contact.setCompanyId(currentUser.getCompanyId());
            contact.setIsValid(true);
            contact.setCreatedBy(currentUser.getUserId());
            contact.setCreateTime(LocalDateTime.now());
            rscContactMapper.insert(contact);
            count++;
        }
        // False when no row had a name, for example a sheet holding only the header.
        return count > 0;
    }
}
