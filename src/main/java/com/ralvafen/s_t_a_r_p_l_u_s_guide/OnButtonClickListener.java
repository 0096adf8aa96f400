package com.ralvafen.s_t_a_r_p_l_u_s_guide;

/**
 * Called by the list adapters when the button of an entry is tapped, with the entry's position.
 */
public interface OnButtonClickListener {

    void onButtonClick(int position);
}
