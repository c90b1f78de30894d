/*
 * Drives the address page: an input box whose text feeds the presenter's search, a list of history
 * or search results, and home and company shortcuts. The presenter is created and attached when
 * the view is built and detached when it is destroyed, and it reaches back into this fragment's
 * inputView and adapter. Selecting an address ends in handleSelection: a start or end address is
 * returned straight to the activity's caller, while a home or workplace address is first posted to
 * the server and, once the request succeeds, stored locally and returned. pendingAddress carries
 * the address across that request.
 */
package com.cynemex.taxicommon.module.addr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams.RequestParamsBuilder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;
import com.cynemex.taxicommon.helper.AddressUtils;
import com.cynemex.taxicommon.view.AddressInputView;

public class AddressFragment extends BaseLostFragment implements AddressSelectListener {

    /**
     * Created anew in each initViews call and read directly by the input and item listeners.
     */
    AddressPresenter presenter;

    AddressInputView inputView;
    AddressAdapter adapter;

    View commonLayout;
    View divider;
    TextView homeText;
    TextView companyText;

    /**
     * Holds the address whose save request is in flight; onRequestSuccess reads it.
     */
    private AddressInfo pendingAddress;

    /**
     * Decides the icon, hint and shortcut visibility, and is passed as the save type when a list
     * item is clicked.
     */
    AddressType addressType;

    public static AddressFragment newInstance(AddressType addressType) {
        return new AddressFragment(addressType);
    }

    /**
     * Only the typed constructor sets addressType; this one leaves it unset, and onCreateView
     * reads it from the arguments that the typed one saved.
     */
    public AddressFragment() {

    }

    /**
     * setArguments has to run before the fragment is attached, which is why it happens here in the
     * constructor.
     */
    public AddressFragment(AddressType type) {
        addressType = type;
        Bundle args = new Bundle();
        args.putSerializable("PARAMS", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_address, null);
        if (addressType == null) {
            // Restored by the fragment manager through the no-argument constructor.
            addressType = (AddressType) getArguments().getSerializable("PARAMS");
        }
        initViews();
        // refresh needs initViews first, since it uses the presenter, inputView and the shortcut
        // text views that initViews assigns.
        refresh();

        // A retained instance keeps its fields, including addressType and pendingAddress, across
        // activity recreation.
        setRetainInstance(true);
        return rootView;
    }

    private void initViews() {
        presenter = new AddressPresenter();
        presenter.attachView(this);

        inputView = (AddressInputView) rootView.findViewById(R.id.layInput);
        inputView.setOnActionListener(new AddressInputListener(this));
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new AddressAdapter(context);
        recyclerView.setAdapter(adapter);

        rootView.findViewById(R.id.layHome).setOnClickListener(this);
        rootView.findViewById(R.id.layCompany).setOnClickListener(this);

        commonLayout = rootView.findViewById(R.id.layCommon);
        divider = rootView.findViewById(R.id.divider);
        homeText = (TextView) rootView.findViewById(R.id.tvHome);
        companyText = (TextView) rootView.findViewById(R.id.tvCompany);

        // List clicks come back to handleSelection with this page's type and save mode on.
        adapter.setItemClickListener(new AddressItemClickListener(this));
    }

    private void refresh() {
        setupTypeUi();
        presenter.showHistory();
        // The home and company shortcuts are marked selected only when the user is logged in and
        // the matching address exists.
        presenter.updateSelection(homeText, companyText);
    }

    private void setupTypeUi() {
        // Home and Workplace pages hide the home/company shortcut row and its divider; start and
        // end pages keep it.
        switch (addressType) {
            case StartAddr:
                inputView.setImgIcon(R.drawable.public_icon_location_a);
                inputView.setHint(R.string.hint_select_start);
                break;
            case EndAddr:
                inputView.setImgIcon(R.drawable.public_icon_location_b);
                inputView.setHint(R.string.hint_select_end);
                break;
            case Home:
                inputView.setImgIcon(R.drawable.search_address_icon_home);
                inputView.setHint(R.string.hint_select_home);
                commonLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
            case Workplace:
                inputView.setImgIcon(R.drawable.search_address_icon_working);
                inputView.setHint(R.string.hint_select_company);
                commonLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching releases the shared search instance held through the presenter.
        presenter.detachView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layHome) {
            presenter.onHomeClick();
        } else if (v.getId() == R.id.layCompany) {
            presenter.onCompanyClick();
        }
    }

    @Override
    public void onAddressSelected(AddressType type, AddressInfo data) {
        // The type argument is ignored: any selected address, including one forwarded from a
        // nested home or workplace page, is returned to the caller and the page closes.
        handleSelection(null, data, false);
    }

    /**
     * With useSaveMode false, data goes into the result intent and the activity finishes. With it
     * true, type picks the path; Home and Workplace differ only in request tag and in type 0
     * versus 1 in the POST body.
     */
    public void handleSelection(AddressType type, AddressInfo data, boolean useSaveMode) {
        if (useSaveMode) {
            switch (type) {
                case StartAddr:
                case EndAddr:
                    // Start and end addresses need no save, so they finish the page at once;
                    // pendingAddress is still assigned afterwards.
                    onAddressSelected(type, data);
                    break;

                case Home:
                    // The title field comes from getAddress and the address field from getDetail;
                    // lat and lng are unboxed, so both must be non-null.
                    requestData("saveHomeAddr", ApiUrls.getNewAddressUrl(), RequestMethod.POST, ApiResponse.class, new RequestParamsBuilder()
                            .put("type", 0L)
                            .put("province", data.getProvince())
                            .put("city", data.getCity())
                            .put("title", data.getAddress())
                            .put("address", data.getDetail())
                            .put("district", data.getDistrict())
                            .put("lng", data.getLng().doubleValue())
                            .put("lat", data.getLat().doubleValue())
                            .build(), true);
                    break;

                case Workplace:
                    requestData("saveCompanyAddr", ApiUrls.getNewAddressUrl(), RequestMethod.POST, ApiResponse.class, new RequestParamsBuilder()
                            .put("type", 1L)
                            .put("province", data.getProvince())
                            .put("city", data.getCity())
                            .put("title", data.getAddress())
                            .put("address", data.getDetail())
                            .put("district", data.getDistrict())
                            .put("lng", data.getLng().doubleValue())
                            .put("lat", data.getLat().doubleValue())
                            .build(), true);
                    break;
            }

            // Read back in onRequestSuccess to store and return the same address once the save
            // request completes.
            pendingAddress = data;
        } else {
            Intent intent = new Intent();
            intent.putExtra("PARAMS", data);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions opt) {
        // Every successful response, whatever its tag, ends by returning pendingAddress; the two
        // save tags first store it locally as home or workplace.
        super.onRequestSuccess(response, opt);
        if ("saveHomeAddr".equals(response.getRequestTag())) {
            AddressUtils.saveHomeAddress(pendingAddress);
        } else if ("saveCompanyAddr".equals(response.getRequestTag())) {
            AddressUtils.saveWorkplaceAddress(pendingAddress);
        }
        onAddressSelected(null, pendingAddress);
    }
}
