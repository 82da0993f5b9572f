package com.velnonix.relatedmall;

/**
 * Callbacks from cart item rows to their owner for check changes, deletions and count changes,
 * addressed by cart item id and row position.
 */
public interface BeautyCartItemCheckInterface {
    /**
     * 选择单个的联动
     * @param cartItemId
     * @param position
     */
    public  void cartItemChange(int cartItemId, int position, boolean isChecked);

    /**
     * 删除条目联动
     * @param cartItemId
     * @param position
     * @param isChecked
     */
    public void cartItemDetlete(int cartItemId, int position, boolean isChecked);


    /**
     * ui联动
     * @param position
     * @param count
     */
    public void itemCountChanged(int position, int count);
}
