/*
 * Lists the service stations handed over by the launching screen, one row per station in a
 * vertical RecyclerView. It makes no network call: everything shown comes from the "list" intent
 * extra, which Service_Station fills with its current stations when its list button is pressed.
 * The toolbar's back arrow finishes the activity.
 */
package priberix.com.gps.vehicle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.Adapters.Service_Station_Adapater;
import priberix.com.gps.model.ServiceStation_Contact;

public class Service_Point_List extends AppCompatActivity {

    RecyclerView recyclerView;
    Service_Station_Adapater adapter;
    Toolbar toolbar;
    ArrayList<ServiceStation_Contact> stations = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.service_point_list);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Without the extra no adapter is set and the list shows nothing; the cast assumes the
        // extra is a list of ServiceStation_Contact.
        if (getIntent().getSerializableExtra("list") != null) {
            stations = (ArrayList<ServiceStation_Contact>) getIntent().getSerializableExtra("list");

            adapter = new Service_Station_Adapater(stations, getApplicationContext());
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
