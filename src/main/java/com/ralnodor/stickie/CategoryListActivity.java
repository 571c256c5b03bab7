package com.ralnodor.stickie;

// The app's start; its category list is not part of this activity's code.
public class CategoryListActivity extends StaticActivity {
}
