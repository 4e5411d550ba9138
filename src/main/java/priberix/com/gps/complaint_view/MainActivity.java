/*
 * Shows the user's complaint list. The activity adds PlaceholderFragment only on a fresh start and
 * leaves recreation to the fragment manager. The fragment fetches complaints through Retrofit,
 * maps each detail record into a Complaint, and shows them through RecyclerViewAdapter, which
 * holds the same list object. RecyclerTouchListener turns taps on rows into ClickListener calls,
 * and a tap opens ChatActivity with the row's token. loadComplaints resets
 * Complaints_Activity.refreshFlag to 0, and retryLoad repeats the load when the network is
 * available.
 */
package priberix.com.gps.complaint_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gmail.samehadar.iosdialog.IOSDialog;

import java.util.ArrayList;
import java.util.List;

import priberix.com.R;
import priberix.com.gps.model.Complaint;
import priberix.com.gps.model.Complaint_Details_Data_1;
import priberix.com.gps.model.Complaint_Details_Response;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_main);
        // On recreation the fragment manager restores the earlier fragment, so adding another one
        // here would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }

    /*^ Fragment for displaying complaints list ^*/
    public static class PlaceholderFragment extends Fragment {

        Context context;
        /**
         * The same list object is given to the adapter, so clearing and refilling it and then
         * calling notifyDataSetChanged updates the screen.
         */
        private List<Complaint> complaints = new ArrayList<>();
        private RecyclerViewAdapter adapter;
        private RecyclerView recyclerView;
        Activity activity = (Activity) context;
        IOSDialog progressDialog;
        RelativeLayout rootLayout;
        /**
         * Recreated on each load; it only feeds the complaints list.
         */
        ArrayList<Complaint_Details_Data_1> details;

        public PlaceholderFragment() {

        }

        String userId = "";

        /**
         * Runs once the view exists, so getView() can find the list and root layout. It sets up
         * the RecyclerView and tap handling, reads the user id, and starts the first load if the
         * network is available.
         */
        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            recyclerView = (RecyclerView) getView().findViewById(R.id.myList);
            rootLayout = (RelativeLayout) getView().findViewById(R.id.relative);

            recyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(llm);

            progressDialog = new IOSDialog.Builder(getActivity())
                    .setTitleColorRes(R.color.white)
                    .setTitle("Please Wait").setSpinnerColorRes(R.color.white).build();

            SharedPreferences preferences = getActivity().getSharedPreferences("USER", 0);
            userId = preferences.getString("UserId", "");
            recyclerView = (RecyclerView) getView().findViewById(R.id.myList);
            adapter = new RecyclerViewAdapter(complaints);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getView().getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // [*] adding OnItemTouchListener to receive click events at recyclerview
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new ClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position comes from the touched child and indexes complaints directly. The
                    // chat screen gets the complaint's token under "TokenNo".
                    Complaint item = complaints.get(position);
                    Intent i;
                    i = new Intent(getContext(), ChatActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("TokenNo", item.getToken());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtras(extras);
                    startActivity(i);


                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

            // With no network no request is made, and the list stays empty until retryLoad
            // succeeds.
            if (Util.isNetworkAvailable(getContext())) {
                loadComplaints(userId);
            } else {
                Util.showSnackbar(rootLayout, getString(R.string.snackbar_internet_connection));
            }
        }


        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState
        ) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }

        /**
         * Needs progressDialog, which onActivityCreated creates. The refresh flag is reset before
         * the request so that a later save can set it again. The call runs asynchronously and the
         * callback fills the list.
         */
        public void loadComplaints(String userId) {
            progressDialog.show();
            Complaints_Activity.refreshFlag = 0;
            details = new ArrayList<>();
            ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            Call<Complaint_Details_Response> call = apiService.getComplaintDetails(userId);
            call.enqueue(new retrofit2.Callback<Complaint_Details_Response>() {
                             @Override
                             public void onResponse(Call<Complaint_Details_Response> call, Response<Complaint_Details_Response> response) {
                                 // A reply that comes after the user has left the screen is dropped.
                                 if (!isAdded()) return;
                                 progressDialog.dismiss();
                                 // As with saving, a data value of 0 means success. Any other
                                 // value, or an error status with no body, leaves the previously
                                 // shown rows unchanged.
                                 if (response.body() != null && response.body().getData() == 0) {
                                     // Rows are rebuilt from the reply in order. Because
                                     // complaints is cleared first, three records in the reply
                                     // give exactly three rows.
                                     details.addAll(response.body().getComplaintDetailsData1());
                                     complaints.clear();
                                     for (int i = 0; i < details.size(); i++) {
                                         Complaint new_complaint = new Complaint(details.get(i).getSubject(), details.get(i).getComplaintStatus(), details.get(i).getComplaintId());
                                         complaints.add(new_complaint);
                                     }
                                     adapter.notifyDataSetChanged();
                                 } else {
                                     Util.showSnackbar(rootLayout, getResources().getString(R.string.info_not_available));
                                 }
                             }

                             @Override
                             public void onFailure(Call<Complaint_Details_Response> call, Throwable t) {
                                 // No message is shown on failure, and the rows already shown
                                 // stay.
                                 call.cancel();
                                 if (!isAdded()) return;
                                 progressDialog.dismiss();
                             }
                         }
            );


        }

        /**
         * Same network guard as the first load. It reuses the stored userId, so onActivityCreated
         * must have run first.
         */
        public void retryLoad() {
            if (Util.isNetworkAvailable(getContext())) {
                loadComplaints(userId);
            } else {
                Util.showSnackbar(rootLayout, getString(R.string.snackbar_internet_connection));
            }
        }


    }

    /**
     * Receives the row view and its adapter position for taps and long presses on list rows.
     */
    public static interface ClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

    /**
     * Watches touches on the RecyclerView without consuming them. The gesture detector decides
     * whether an event finishes a single tap or is a long press.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent return true on the tap-up
                    // event, and that is what triggers onItemClick below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are found from the press coordinates, so a press on empty space
                    // calls nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onItemLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector is fed only when a child is under the finger and a listener exists, so
            // touches on empty space never reach it.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(child, rv.getChildPosition(child));
            }
            // Returning false lets the RecyclerView go on scrolling and handling the event itself.
            return false;
        }

        /**
         * Left empty because onInterceptTouchEvent never claims a gesture.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
