package com.velnonix.relatedmall;

/**
 * Callbacks from cart item rows to their owner for check changes, deletions and count changes,
 * addressed by group and child position.
 */
public interface BeautyCartItemCheckInterface {
    /**
     * 选择单个的联动
     * @param groupPosition
     * @param childPosition
     */
    public  void cartItemChange(int groupPosition, int childPosition, boolean isChecked);

    /**
     * 删除条目联动
     * @param groupPosition
     * @param childPosition
     * @param isChecked
     */
    public void cartItemDetlete(int groupPosition, int childPosition, boolean isChecked);


    /**
     * ui联动
     * @param groupPosition
     * @param childPosition
     */
    public void itemCountChanged(int groupPosition, int childPosition);
}
