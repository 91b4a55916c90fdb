package lib.core.common.model;

/**
 * 等待回传给页面的一项
 */
public class PendingItem {
}
