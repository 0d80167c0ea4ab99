// Replacement for the maker's library kozhin_lib_k (ScreenData_k): per-page scroll offsets kept between screen openings.
package com.obdenix.kozhin_lib_k.data_library_k;

public class ScreenData_k {
    public double[] scroll_data;
}
