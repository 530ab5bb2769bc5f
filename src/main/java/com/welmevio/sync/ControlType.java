package com.welmevio.sync;

/**
 * 元数据业务表单类型
 */
public enum ControlType {
    /**
     * 缺省类型
     */
    edoc2Default,
    /**
     * 文本框
     */
    edoc2Textbox,
    /**
     * 日期
     */
    edoc2Date,
    /**
     * 开关
     */
    edoc2Switch,
    /**
     * 文本框
     */
    edoc2Html,
    /**
     * 按钮
     */

    edoc2Button,
    /**
     * 数字
     */
    edoc2Number,
    /**
     * 文本框
     */
    edoc2TextArea,
    /**
     * 富文本框
     */
    edoc2RichText,
    /**
     * 隐藏
     */
    edoc2Hidden,
    /**
     * 下拉框
     */
    edoc2Selectbox,
    /**
     * 图片
     */
    edoc2Image,
    /**
     * 标签
     */
    edoc2Label,
    /**
     * 下拉表单
     */
    edoc2DropDownList,
    /**
     * 标签
     */
    edoc2Tag,
    /**
     * 表格
     */
    edoc2DataTable,
    /**
     * 容器
     */
    edoc2Container,
    /**
     * 占位符
     */
    edoc2Placeholder,
    /**
     * 自定义
     */
    edoc2Custom,
    /**
     * 按钮列表
     */
    edoc2ListButton,
    /**
     * 数据表格
     */
    edoc2ListGrid,
    /**
     *布局 Flex/Card 布局
     */
    edoc2Layout,
    /**
     *组合树
     */
    edoc2Combotree,
    /**
     *菜单树
     */
    edoc2Tree,
    /**
     * Keys are matched to these constants by name prefix, taking the longest matching name, so
     * that a key starting with edoc2ImageUpload resolves to it and not to edoc2Image.
     */
    edoc2Geolocation, // 经纬度
    edoc2Panel, // 面板
    edoc2Annular, // 环形图
    edoc2Bar, // 柱状图
    edoc2Funnel, // 漏斗图
    edoc2Gauge, // 仪表盘
    edoc2Line, // 折线图
    edoc2Pie, // 饼状图
    edoc2Radar, // 雷达图
    edoc2AttachmentList, // 附件列表
    edoc2Upload, // 编辑上传
    edoc2ImageUpload, // 图片上传
    edoc2SelectFile, // 选择文档
    edoc2SelectFolder, // 选择文件夹
    edoc2SelectMember, // 选择人员
    edoc2Metadata, // 元数据
    edoc2WorkFlowButton, // 工作流按钮
    edoc2WorkFlowLog, // 工作流日志
    edoc2WorkFlowLayout, // 工作流布局
    edoc2WorkFlowSign, // 工作流签名

    /**
     * These names are matched by prefix like the edoc2 controls, and their values are indexed as
     * text.
     */
    entityId,
    entityType,
    metaStrategy

}
