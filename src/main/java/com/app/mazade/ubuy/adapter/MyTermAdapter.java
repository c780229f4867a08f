/*
 * Shows each entry of the given list as one text row, using the same layout for every row. The
 * list is held by reference, and each entry is cast to CharSequence at bind time, so entries must
 * be text. getItemCount does not check for null, so the list passed in must not be null.
 */
package com.app.mazade.ubuy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;

import java.util.ArrayList;

public class MyTermAdapter extends RecyclerView.Adapter<MyTermAdapter.MyViewHolder> {

    public ArrayList terms;

    public MyTermAdapter(ArrayList termsncons){
        terms=termsncons;
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.textView.setText((CharSequence) terms.get(position));
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_for_term,parent,false);

        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return terms.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public AbextView textView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // The text view is looked up once per holder, so binding only sets its text.
            textView = (AbextView) itemView.findViewById(R.id.tv_list_item_for_term);
        }
    }
}
