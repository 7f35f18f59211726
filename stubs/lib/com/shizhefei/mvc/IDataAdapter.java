package com.shizhefei.mvc;

/**
 * Stand-in for the MVCHelper library (not served by any registry): the list adapter that the
 * helper hands each page to.
 */
public interface IDataAdapter<DATA> {

    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();

    boolean isEmpty();
}
