/*
 * Receives a list of pages in the launching intent, shows it as a one-column list whose cards can
 * be dragged into a new order, and returns the list when the tick is tapped. The same list
 * instance is given to the adapter, the drag helper and the result, so the list's order at the
 * moment of the tap is what the caller receives. The result uses the same BUNDLE and SWAPOBJECTS
 * keys as the input.
 */
package com.syvavex.sameer.stllr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import me.rishabhkhanna.recyclerswipedrag.OnDragListener;
import me.rishabhkhanna.recyclerswipedrag.RecyclerHelper;

public class SwapActivity extends AppCompatActivity {

    RecyclerView swapRecyclerView;
    ArrayList<RecyclerData> swapList;
    SwapAdapter swapAdapter;
    ImageView floatTick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swap);

        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        // Requires a bundle under BUNDLE; without one the next call throws. The cast to the list
        // type is unchecked.
        swapList = (ArrayList<RecyclerData>) bundle.getSerializable("SWAPOBJECTS");
        swapRecyclerView = findViewById(R.id.swap_recycler);
        floatTick = findViewById(R.id.floating_tick_swapCard);

        GridLayoutManager layoutManager1 = new GridLayoutManager(SwapActivity.this, 1);
        swapRecyclerView.setLayoutManager(layoutManager1);
        swapAdapter = new SwapAdapter(SwapActivity.this, swapList);
        swapRecyclerView.setAdapter(swapAdapter);

        RecyclerHelper helper = new RecyclerHelper<>(swapList, swapAdapter);
        helper.setRecyclerItemDragEnabled(true)
                .setOnDragItemListener(new OnDragListener() {
                    @Override
                    public void onDragItemListener(int from, int to) {

                    }
                });
        // Attaches the helper as the touch callback, so drag gestures on the recycler reach it.
        ItemTouchHelper touchHelper = new ItemTouchHelper(helper);
        touchHelper.attachToRecyclerView(swapRecyclerView);

        floatTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("SWAPOBJECTS", swapList);
                result.putExtra("BUNDLE", bundle);
                setResult(RESULT_OK, result);
                finish();
            }
        });

    }
}
