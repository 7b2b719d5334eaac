/*
 * Shows the paged evaluations of one product in a list with a load-more footer button, above the
 * total count and the average grade. onCreateView takes the product from the tag of the handler
 * made by MainActivity.mFactory.createHandler(3) and starts the first EvaluationListTask, which
 * asks GetBeanForWebService for page 0 with 10 items. Each successful task stores or appends its
 * page in evaluationListData, which the adapter, the click handler and the next task all read. It
 * then refreshes the list and decides whether the button stays. A click starts the next page only
 * when no load is running and pages remain.
 */
package com.calnodor.www.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.ProductDetailListBean;
import com.calnodor.www.bean.ProductEvaluationListBean;
import com.calnodor.www.databasebean.ProductEvaluation;
import com.calnodor.www.handler.BaseHandler;
import com.calnodor.www.webservice.GetBeanForWebService;

public class ProEveFragment extends Fragment implements View.OnClickListener{

	

	private Button moreButton;
	private ListView eve_list;

	private EvaluationListTask evaluationTask;
	private ProductEvaluationListBean evaluationListData;
	private EvaluationListAdapter evaluationAdapter;
	private Object tag;
	private TextView gardCount;
	private RatingBar gardAgeRating;
	private TextView gargAgeText;
	private ProductDetailListBean mProductDetail;
	private Context Context;
	/**
	 * Total count from the last successful load, returned by gardCount(); 0 before that.
	 */
	private int gardcount;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pro_eve, null);
		View footview=inflater.inflate(R.layout.load_more_view, null);
		eve_list=(ListView) view.findViewById(R.id.eve_list);
		moreButton = (Button) footview.findViewById(R.id.more_button);
		moreButton.setOnClickListener(this);
		// Added before setAdapter below, because ListView before API 19 rejects a footer added
		// after its adapter is set.
		eve_list.addFooterView(footview);
		gardCount=(TextView) view.findViewById(R.id.gardCount);
		gardAgeRating=(RatingBar) view.findViewById(R.id.ratingBar1);
		gargAgeText=(TextView) view.findViewById(R.id.gardAgeText);
		BaseHandler mBase= MainActivity.mFactory.createHandler(3);
		tag=mBase.TXgetTag();
		// The tag must be a ProductDetailListBean, or this cast throws; its id keys every
		// evaluation request.
		mProductDetail = (ProductDetailListBean)tag;
		evaluationTask = new EvaluationListTask();
		// onPostExecute runs on the main thread after this method returns, so evaluationAdapter is
		// set before the first result uses it.
		evaluationTask.execute();
		evaluationAdapter = new EvaluationListAdapter();
		eve_list.setAdapter(evaluationAdapter);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			case R.id.more_button:
				String temp = getActivity().getResources().getString(R.string.loading_more);
				// The button shows loading_more only while a page loads, so a click then starts no
				// second task.
				if (!temp.equals(moreButton.getText().toString())) {
					if (evaluationListData == null) {
						evaluationTask = new EvaluationListTask();
						evaluationTask.execute();
					} else {
						// countPage is the last page index at 10 per page: total 25 gives 2 (pages
						// 0 to 2), total 20 gives 1, and total 0 gives -1, which hides the button.
						int countPage = evaluationListData.total % 10 > 0 ? evaluationListData.total / 10
						: evaluationListData.total / 10 - 1;
						if (countPage > evaluationListData.pageindex) {
							moreButton.setText(temp);
							evaluationTask = new EvaluationListTask();
							evaluationTask.execute();
						} else {
							moreButton.setVisibility(View.GONE);
						}
					}
				}
				break;
		}
	}
	
	public int gardCount(){
		return gardcount;
	}
	
	class EvaluationListAdapter extends BaseAdapter {
		
		HandlerView handler;
		ProductEvaluation evaluation;
		@Override
		public int getCount() {
			// Zero until the first page arrives, so getItem is only called once evaluationListData
			// is set.
			return evaluationListData == null ? 0 : evaluationListData.evaluationList.size();
		}

		@Override
		public ProductEvaluation getItem(int position) {
			return evaluationListData.evaluationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 evaluation = getItem(position);
			// A new row stores its three views in a HandlerView tag; a reused row takes them back
			// from that tag.
			if (convertView == null) {
				handler = new HandlerView();
				convertView = getActivity().getLayoutInflater()
						.inflate(R.layout.evaluation_item_view, null);
				handler.vipName = (TextView) convertView.findViewById(R.id.vipName);
				handler.content = (TextView) convertView.findViewById(R.id.contentView);
				handler.itemRatingBar = (RatingBar) convertView
						.findViewById(R.id.itemRatingBar);
				convertView.setTag(handler);
			} else {
				handler = (HandlerView) convertView.getTag();
			}
			handler.vipName.setText(evaluation.username);
			handler.content.setText(evaluation.content);
			handler.itemRatingBar.setRating(evaluation.grade);
			return convertView;
		}

		class HandlerView {
			TextView vipName;
			TextView content;
			RatingBar itemRatingBar;
		}
	}

	 class EvaluationListTask extends AsyncTask<String, String, ProductEvaluationListBean>{
		boolean isCancel = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected ProductEvaluationListBean doInBackground(String... params) {
			// Page 0 first, then the page after the stored pageindex, 10 items each.
			int index = evaluationListData == null ? 0 : evaluationListData.pageindex + 1;
			return GetBeanForWebService.getProductEvaluationBean(
					mProductDetail.id,index,10);
		}
		
		@Override
		protected void onPostExecute(ProductEvaluationListBean result) {
			if (isCancel) {
				moreButton.setVisibility(View.VISIBLE);
			} else if (result != null && result.isAccess()) {
				// The first page becomes the list and later pages are appended to it.
				if (evaluationListData == null) {
					evaluationListData = result;
					
				} else {
					evaluationListData.addProductEvaluationList(result);
				
				}
				evaluationAdapter.notifyDataSetChanged();
				String temp = "用户平均评分(0):";
				gardcount=evaluationListData.total;
				// Every "0" in the template becomes the total, so total 23 gives "(23)".
				temp = temp.replaceAll("0", evaluationListData.total + "");
			
				gardCount.setText(temp);
				String str=result.gradeaverage+"";
				gardAgeRating.setRating(result.gradeaverage);
				gargAgeText.setText(str);
				int countPage = evaluationListData.total % 10 > 0 ? evaluationListData.total
				/ 10
				: evaluationListData.total / 10 - 1;
				// Same last-page test as onClick; when more pages remain, the text goes back from
				// loading_more to load_more.
				if (countPage > evaluationListData.pageindex) {
					moreButton.setText(R.string.load_more);
					moreButton.setVisibility(View.VISIBLE);
				} else {
					moreButton.setVisibility(View.GONE);
				}
			} else {
				// The button leaves the loading text so the next click asks again.
				moreButton.setText(R.string.load_more);
				BaseApp.showToast(R.string.load_fail);
			}
		}
	}
}
