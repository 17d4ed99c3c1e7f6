package com.ixvitro.fragments;

/** Page 1 (posts) of SearchFragment's result pager. */
public class PostsFragment extends BaseFragment {
}
