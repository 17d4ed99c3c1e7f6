package com.ixvitro.core

/**
 * A coarse geographic grid cell.
 *
 * @property latIndex Latitude index.
 * @property lonIndex Longitude index.
 */
data class GridCell(val latIndex: Int, val lonIndex: Int)
