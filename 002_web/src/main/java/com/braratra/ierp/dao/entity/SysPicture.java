/*
 * Maps table sys_picture: an uploaded picture's name, URL, file name, source and flags. Because an
 * explicit constructor exists, @NoArgsConstructor is what keeps a no-argument constructor
 * available for MyBatis-Plus and Lombok setters.
 */
package com.braratra.ierp.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@TableName("sys_picture")
public class SysPicture {
    @TableId(type = IdType.INPUT)
    private String id;
    private String name;
    private String url;
    private String fileName;
    private Integer source;
    private String sourceId;
    private Boolean isValid;
    private String createdBy;
    private String creator;
    private LocalDateTime createTime;

    /**
     * Leaves id and sourceId null. Since id is INPUT, it must be set before insert.
     * SysPictureService later deletes by setting is_valid to 0.
     */
    public SysPicture(String name, String url, String fileName, Integer source, String createdBy, String creator,
            LocalDateTime createTime, Boolean isValid) {
        this.name = name;
        this.url = url;
        this.fileName = fileName;
        this.source = source;
        this.createdBy = createdBy;
        this.creator = creator;
        this.createTime = createTime;
        this.isValid = isValid;
    }
}
