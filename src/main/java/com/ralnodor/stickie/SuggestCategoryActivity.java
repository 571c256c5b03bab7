package com.ralnodor.stickie;

import androidx.appcompat.app.AppCompatActivity;

// The drawer's Suggest screen; its form is not part of this activity's code.
public class SuggestCategoryActivity extends AppCompatActivity {
}
