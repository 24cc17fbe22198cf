package unnamed;

/**
 * 编辑区域模式定义。
 */
public interface ModeConstants {
    /** 无模式 */
    int NONE = 0;
    /** 编辑模式/移动模式 */
    int NORMAL = 1;
    /** 缩放模式 */
    int SCALE = 2;
    /** 旋转模式 */
    int ROTATE = 3;
}
